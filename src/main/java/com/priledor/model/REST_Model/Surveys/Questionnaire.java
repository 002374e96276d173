/*
 * Turns a list of survey questions into the answer payload sent back for the current member. The
 * constructor drops the final question and passes the rest to getUserAnswers. That method reads
 * the member id from MyMember.me and turns each answered question's checked option codes into an
 * Answer. Collection stops at the first answered question whose type contains TNC. toJson then
 * writes the collected answers and the member id into one JSONObject.
 */
package com.priledor.model.REST_Model.Surveys;

import com.priledor.database.MyMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Questionnaire {
    private List<Answer> answers;
    private int memberId;

    public Questionnaire(List<Question> questions) {
        // subList is a view of the caller's list without its last element; an empty list makes it
        // throw.
        List<Question> req_q = questions.subList(0, questions.size() - 1);   //excluding the last question
        getUserAnswers(req_q);

    }

    public void getUserAnswers(List<Question> questions) {
        List<Answer> ans = new ArrayList<>();
        memberId = MyMember.me.getMemberID();
        // The label lets the TNC case leave the whole loop, so no later questions are collected.
        question:
        for (Question q : questions) {
            // Questions that are not answered add nothing.
            if (q.isAnswered) {
                boolean isSingle = false;
                // SINGLEOPT is tested first, so a type containing both SINGLEOPT and TNC counts as
                // single-choice.
                if (q.type.contains("SINGLEOPT"))
                    isSingle = true;
                else if (q.type.contains("TNC"))
                    break question;
                List<String> options = new ArrayList<>();
                for (Option o : q.options)
                    if (o.isCheked)
                        options.add(o.code);

                // An answer can hold zero codes if no option is checked.
                ans.add(new Answer(isSingle, options, q.code));
            }
        }
        // Replaces any answers collected earlier.
        answers = ans;
    }

    public JSONObject toJson () {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Example result:
            // {'answers':[{'answer':'a','question':'q1'},{'answer':['b','c'],'question':'q2'}],'member':7}.
            for (Answer answer : answers) {
                JSONObject ans = new JSONObject();
                // A single-choice answer sends only its first code as a plain string, and other
                // answers send an array.
                if (answer.isSingle)
                    ans.put("answer", answer.answers.get(0));
                else {
                    JSONArray jA = new JSONArray();
                    for (String a : answer.answers)
                        jA.put(a);
                    ans.put("answer", jA);
                }
                ans.put("question", answer.question);
                jsonArray.put(ans);
            }
            jsonObject.put("answers", jsonArray);
            jsonObject.put("member", memberId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }
}
