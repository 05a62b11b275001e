/*
 * One page of MV works, with its paging fields inherited from BaseListResult. merge appends a
 * following page in place, and toMVSimple copies one protobuf MV onto a model object.
 */
package com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.service.entity.MVSimpleProtobuf;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * MV作品列表的一页，加载更多时并入前面的页
 */
public class MVRingResult extends BaseListResult {
    private static final long serialVersionUID = -6046185453960271788L;

    public int pageSize;
    public ArrayList<MVSimple> mvSimpleList;

    @Override
    public List getList() {
        return mvSimpleList;
    }

    /**
     * 把后一页接在本页后面，页码取后一页的
     */
    public void merge(BaseResult result) {
        if (!(result instanceof MVRingResult)) {
            return;
        }
        // Example: a first page of 20 items merged with a second page of 20 leaves 40 items, with
        // px, total and tc taken from the second page.
        MVRingResult next = (MVRingResult) result;
        px = next.px;
        total = next.total;
        tc = next.tc;
        // merge keeps the existing list instance when there is one, so anyone holding that list
        // sees the appended items.
        if (mvSimpleList == null) {
            mvSimpleList = new ArrayList<>();
        }
        if (next.mvSimpleList != null) {
            mvSimpleList.addAll(next.mvSimpleList);
        }
    }

    /**
     * 把服务器返回的MV填到mv上
     */
    public static <T extends MVSimple> T toMVSimple(MVSimpleProtobuf.MVSimple pb, T mv) {
        // Only these fields are copied; other fields of mv, such as user, keep whatever they held.
        // The same object that was passed in is returned, so a subclass instance comes back with
        // its own type.
        mv.id = pb.getId();
        mv.name = pb.getName();
        mv.desc = pb.getDesc();
        mv.simg = pb.getSimg();
        mv.createtime = pb.getCreatetime();
        mv.isPrivate = pb.getIsprivate();
        mv.playcnt = pb.getPlaycount();
        return mv;
    }
}
