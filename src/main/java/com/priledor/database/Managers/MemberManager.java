/*
 * Reads and writes Member records through the entity's static listAll, find and save calls,
 * matching records by member_id. replaceMember and updateMember change an existing row in place,
 * while addNewMembers only inserts members whose ID is not stored yet. saveMemberPhoto writes a
 * bitmap to an app-private PNG file on a background task, then records that file's path on the
 * member through updateMember.
 */
package com.priledor.database.Managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.priledor.database.entities.Member;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MemberManager {

    public static List<Member> getAttendees() {


        List<Member> test = Member.listAll(Member.class);
        return test;
    }

    public static List<Member> getMembersByEventId(int eventid){


        List<Member> test  = Member.find(Member.class, "event_id=?", String.valueOf(eventid));
        return test;

    }

    /**
     * Updates the stored row with the same member ID when one exists; otherwise it inserts the new
     * member as its own row. When a match exists the find query runs twice.
     */
    public static void replaceMember(Member newMember)
    {
        if (!Member.find(Member.class, "member_id=?", String.valueOf(newMember.getMemberID())).isEmpty())
        {

            Member member = Member.find(Member.class, "member_id=?", String.valueOf(newMember.getMemberID())).get(0);
            member.updateMember(newMember);
            member.save();

        }

    else

         newMember.save();

    }

    public static void updateMember(String memberId, String path) {
        if (!Member.find(Member.class, "member_id=?", memberId).isEmpty()) {

            Member member = Member.find(Member.class, "member_id=?", memberId).get(0);
            member.setPicture(path);
            member.save();

        }
    }

    /**
     * Works on a copy, so the caller's list is left intact. For each stored member, the first new
     * member with the same ID is dropped: with stored IDs 1 and 2 and new IDs 2 and 3, only 3 is
     * saved.
     */
    public static void addNewMembers(List<Member> newMembers){
        List<Member> newMembers1 = new ArrayList<Member>(newMembers);
        for(Member mem : Member.listAll(Member.class)){
            for(Member m : newMembers){
                if(mem.getMemberID() == m.getMemberID()){
                    newMembers1.remove(m);
                    break;
                }
            }
        }
        for(Member member : newMembers1){
            member.save();

        }

        Log.d("MMM","Member Saved");
    }


    /*
    Method to save the member photo to internal storage.
   */
    public void saveMemberPhoto(Context context, Member member, Bitmap bitmap) {
        // Skips the write when the member already has a picture path. The context and member are
        // kept in fields that the background task reads.
        this.context = context;
        this.member = member;
        if (member != null && context != null && member.getPicture() == null)
            new SavePhotoTask().execute(bitmap);
    }

    Context context;
    Member member;

    private class SavePhotoTask extends AsyncTask<Bitmap, Void, Void> {
        @Override
        protected Void doInBackground(Bitmap... params) {
            // The name comes from the member ID. Member 42 gives pic_usr_42.png in the app's
            // private files directory, replacing any earlier file of that name.
            String FILENAME = "pic_usr_" + member.getMemberID() + ".png";
            try {
                FileOutputStream fos = context.getApplicationContext().openFileOutput(FILENAME, Context.MODE_PRIVATE);
                params[0].compress(Bitmap.CompressFormat.PNG, 15, fos);
                fos.close();
                MemberManager.updateMember(String.valueOf(member.getMemberID()), context.getApplicationContext().getFileStreamPath(FILENAME).toString());

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}
