/*
 * Holds one photo picked for editing, with an id from UuidGenerater, an output path, a rotation
 * value and two matrices. The constructor fills both matrices with SerializableMatrix. That type
 * writes its nine values during Java serialization and reads them back, so the matrix state can be
 * stored with the object.
 */
package com.iflytek.phoneshow.activity.album;

import android.graphics.Matrix;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.utils.UuidGenerater;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SelectedPhoto implements Serializable {
    private Photo photo;
    private String id;
    private Matrix matrix;
    private Matrix baseMatrix;
    private int rotate;
    private String destinationPath;

    public SelectedPhoto(Photo photo, String destPath) {
        // Both matrices start in Matrix's default state, and the rotation starts at 0.
        matrix = new SerializableMatrix();
        baseMatrix = new SerializableMatrix();
        rotate = 0;
        id = UuidGenerater.getUuid(PhoneShowAPI.getApplicationContext());
        this.photo = photo;
        this.destinationPath = destPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public void setDestinationPath(String source) {
        this.destinationPath = source;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public void setBaseMatrix(Matrix baseMatrix) {
        this.baseMatrix = baseMatrix;
    }

    public class SerializableMatrix extends Matrix implements Serializable {

        private static final long serialVersionUID = 0L;

        /**
         * The nine values go out as one float array. readObject restores them with setValues in
         * the same order.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            float[] vs = new float[9];
            getValues(vs);
            out.writeObject(vs);
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            float[] vs = (float[])in.readObject();
            setValues(vs);
        }
    }
}
