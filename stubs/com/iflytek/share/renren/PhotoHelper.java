package com.iflytek.share.renren;

/** Uploads photos to Renren (through AsyncRenren; ends in onFault). */
public class PhotoHelper {

    private final Renren renren;

    public PhotoHelper(Renren renren) {
        this.renren = renren;
    }

    public void asyncUploadPhoto(PhotoUploadRequestParam param, AbstractRequestListener<PhotoUploadResponseBean> listener) {
        new AsyncRenren(renren).publishPhoto(param, listener);
    }
}
