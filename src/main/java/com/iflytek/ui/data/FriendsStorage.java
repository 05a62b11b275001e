/*
 * Saves and loads a friends list with Java serialization, in a file under the app's files
 * directory named by the caller, one file per list. Loading never fails and falls back to an empty
 * list; saving passes its failures to the caller.
 */
package com.iflytek.ui.data;

import android.content.Context;

import com.iflytek.http.protocol.querydymlist.WeiboFriend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends found on the app (phone contacts, QQ or Weibo friends), kept in a file of the
 * app's own storage per source, so that the list shows at once the next time.
 */
public final class FriendsStorage {

    private FriendsStorage() {
    }

    /** The stored friends, an empty list when none are stored or the file can't be read. */
    @SuppressWarnings("unchecked")
    public static List<WeiboFriend> loadFriends(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // No file yet means an empty list, not an error.
        if (!file.isFile()) {
            return new ArrayList<WeiboFriend>();
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            Object list = in.readObject();
            // Anything that is not a List gives an empty list; the elements themselves are not
            // checked to be WeiboFriend.
            return list instanceof List ? (List<WeiboFriend>) list : new ArrayList<WeiboFriend>();
        } catch (Exception e) {
            // A corrupt file or a stored class that no longer matches also gives an empty list.
            return new ArrayList<WeiboFriend>();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    public static void saveFriends(List<WeiboFriend> friends, Context context, String fileName) throws IOException {
        File file = new File(context.getFilesDir(), fileName);
        // Overwrites any earlier file of the same name.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            // Writes an ArrayList copy, with null saved as an empty list; every friend must be
            // Serializable or writeObject throws, and that and any other IOException reach the
            // caller.
            out.writeObject(new ArrayList<WeiboFriend>(friends != null ? friends : new ArrayList<WeiboFriend>()));
        } finally {
            out.close();
        }
    }
}
