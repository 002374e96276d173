/*
 * Holds app-wide static state: the member in me, the current survey, cached attendees and
 * conversations, a survey-completion flag and the socket manager. loadStoredData reloads attendees
 * from the database, and the avatar methods read me's stored picture path.
 */
package com.priledor.database;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.priledor.database.entities.Member;
import com.priledor.model.REALM_Model.Conversations.RealmConversation;
import com.priledor.model.REST_Model.Surveys.Result;
import com.priledor.utils.SocketManager;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class MyMember {
    public static Member me = new Member();
    public static Result currentSurvey;
    public static List<Member> attendees;
    public static List<RealmConversation> realmConversations;

    public static boolean surveysCompleted;
    public static SocketManager socketManager;

    public static void loadStoredData(){
        attendees = Member.listAll(Member.class);
    }

    public static Bitmap getAvatar(){
        // Returns null when the file at the stored path is missing or cannot be decoded. In that
        // case decodeAvatar gives no bytes.
        return BitmapFactory.decodeFile(me.getPicture());
    }

    public static byte[] decodeAvatar (){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap avatar = getAvatar();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes.
        if (avatar != null) avatar.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }
}
