/*
 * Builds Questions by hand and compares the text of Questionnaire.toJson with an exact JSON
 * string, so the key order, the answer shapes and the member id from MyMember.me all have to
 * match.
 */
package com.priledor.model.REST_Model.Surveys;

import static org.junit.Assert.assertEquals;

import com.priledor.database.MyMember;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The survey answers that SurveyActivity sends. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Test
    public void toJsonSendsAnsweredQuestionsUpToTheTermsAndDropsTheLastPage() {
        // This id comes back as "member":42 in the expected JSON.
        MyMember.me.setMemberID(42);
        List<Question> questions = new ArrayList<>();
        questions.add(question("q1", "SINGLEOPT", true, "a", "b"));
        questions.add(question("q2", "MULTIOPT", true, "x", "y"));
        // q3 is not answered, so it is absent from the answers.
        questions.add(question("q3", "MULTIOPT", false, "z"));
        // Neither this TNC question nor q5 after it appears in the first expected answers.
        questions.add(question("q4", "TNC", true, "ok"));
        questions.add(question("q5", "SINGLEOPT", true, "c"));
        // With "a" unchecked, single-option q1 sends the one checked code as a string, "b", while
        // multi-option q2 sends an array of both checked codes.
        questions.get(0).options.get(0).isCheked = false;

        assertEquals("{\"answers\":[{\"answer\":\"b\",\"question\":\"q1\"},{\"answer\":[\"x\",\"y\"],\"question\":\"q2\"}],\"member\":42}",
                new Questionnaire(questions).toJson().toString());

        // The last question is the closing page, never an answer.
        questions.remove(3);
        // After q4 is removed, q5 is last, and the expected output is unchanged, so q5 is still
        // left out.
        assertEquals("{\"answers\":[{\"answer\":\"b\",\"question\":\"q1\"},{\"answer\":[\"x\",\"y\"],\"question\":\"q2\"}],\"member\":42}",
                new Questionnaire(questions).toJson().toString());
    }

    /**
     * Each code passed becomes one checked Option; the helper never creates unchecked options.
     */
    private static Question question(String code, String type, boolean answered, String... checked) {
        Question question = new Question();
        question.code = code;
        question.type = type;
        question.isAnswered = answered;
        for (String optionCode : checked) {
            Option option = new Option();
            option.code = optionCode;
            option.isCheked = true;
            question.options.add(option);
        }
        return question;
    }
}
