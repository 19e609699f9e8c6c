/*
 * Tests the rules behind the ear-training pages: EarPagerFragment.checkNote, QuestionManager's ear
 * filter query, and the ear level together with syncReport. The question and category tables are
 * cleared before each test, so every id, count and level comes only from the rows that test
 * inserts. The note and question helpers build NoiseBean and Question objects with just the fields
 * each test sets.
 */
package quanedor.xinweitech.cn.quanedor.ui.fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.manager.CategoryManager;
import quanedor.xinweitech.cn.quanedor.db.manager.QuestionManager;
import quanedor.xinweitech.cn.quanedor.db.model.Category;
import quanedor.xinweitech.cn.quanedor.db.model.NoiseBean;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.event.FilterEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the ear pages rest on: a tapped key against a question note, the filter query and the
 * ear level.
 */
@RunWith(RobolectricTestRunner.class)
public class EarRulesTest {

    @Before
    public void setUp() {
        QuestionManager.getInstance().clearTable(Question.class);
        CategoryManager.getInstance().clearTable(Category.class);
    }

    @Test
    public void flatIsAnsweredOnItsSharpKey() {
        EarPagerFragment fragment = new EarPagerFragment();
        // The first note is the tapped key and the second the question's note. D marked L is the
        // same key as C marked H, so it counts as right. D and C marked M, the same letters
        // without the mark, do not.
        assertTrue(fragment.checkNote(note(4, "C", "H"), note(4, "D", "L")));
        assertFalse(fragment.checkNote(note(4, "D", "M"), note(4, "D", "L")));
        assertFalse(fragment.checkNote(note(4, "C", "M"), note(4, "D", "L")));
        // C flat is B of the octave below, F flat is E
        assertTrue(fragment.checkNote(note(3, "B", "M"), note(4, "C", "L")));
        assertTrue(fragment.checkNote(note(4, "E", "M"), note(4, "F", "L")));
    }

    @Test
    public void filterQuery() {
        // Every filter below queries qcsId 3, so row 4 never appears. Row 3 matches the quality
        // filter's "M" and 2 yet is never returned; of these rows only it has isExpired 1. That
        // leaves rows 1 and 2 for the empty filter.
        QuestionManager.getInstance().insert(question(1, 3, 1, 4, "M", 0, 0, 0));
        QuestionManager.getInstance().insert(question(2, 3, 0, 5, "N", 1, 1, 0));
        QuestionManager.getInstance().insert(question(3, 3, 1, 5, "M", 2, 1, 1));
        QuestionManager.getInstance().insert(question(4, 4, 1, 4, "MM", 0, 1, 0));

        assertEquals(Arrays.asList(1, 2), ids(new FilterEvent()));
        // natureVoice 1 keeps isZry 1, which is rows 1 and 3, and row 3 drops out as above,
        // leaving [1].
        FilterEvent nature = new FilterEvent();
        nature.natureVoice = 1;
        assertEquals(Arrays.asList(1), ids(nature));
        // isCollect 1 keeps isEarCollect 1, which is rows 2 and 3, leaving [2]. The range "5"
        // keeps yyfw 5, which is also rows 2 and 3, leaving [2].
        FilterEvent collect = new FilterEvent();
        collect.isCollect = 1;
        assertEquals(Arrays.asList(2), ids(collect));
        FilterEvent range = new FilterEvent();
        range.rngIdList.add("5");
        assertEquals(Arrays.asList(2), ids(range));
        // hxxz "M" is rows 1 and 3; hxzw 0 or 2 keeps both of them, and row 3 drops out, leaving
        // [1].
        FilterEvent quality = new FilterEvent();
        quality.pptyList.add("M");
        quality.inverseList.addAll(Arrays.asList("0", "2"));
        assertEquals(Arrays.asList(1), ids(quality));
    }

    @Test
    public void levelCountsEveryQuestionAndCreatesTheEarRow() {
        AppTestSupport.startServer();
        QuestionManager.getInstance().insert(question(1, 1, 1, 4, null, 0, 0, 0));
        QuestionManager.getInstance().insert(question(2, 2, 1, 4, null, 0, 0, 1));
        Question right = question(3, 3, 1, 4, "M", 0, 0, 0);
        right.isEarRight = 1;
        QuestionManager.getInstance().insert(right);
        Question sung = question(4, 1, 1, 4, null, 0, 0, 0);
        sung.isRight = 1;
        QuestionManager.getInstance().insert(sung);

        // The four rows span three qcsIds, and one of them is expired. Only row 3 has isEarRight
        // 1, and row 4's isRight 1 does not count. So 25 is one right row in four, as a
        // percentage, which shows every row counts toward the level.
        float level = QuestionManager.getInstance().buildEarLevel();
        assertEquals(25.0f, level, 0);

        // The category table was cleared in setUp, so the CATEGORY_EAR row read next exists only
        // because syncReport created it with this level.
        new EarPagerFragment().syncReport(level);
        assertEquals(25.0f, CategoryManager.getInstance().queryById(CONSTANT.CATEGORY_EAR).level, 0);
    }

    /**
     * Returns the msqIds that the filter gives for qcsId 3, in the order returned. The asserts
     * compare ordered lists, so that order matters.
     */
    private List<Integer> ids(FilterEvent event) {
        List<Integer> ids = new ArrayList<>();
        for (Question question : QuestionManager.getInstance().getEarQuestionsFilter(3, event)) {
            ids.add(question.msqId);
        }
        return ids;
    }

    private static NoiseBean note(int octave, String symbol, String markId) {
        NoiseBean note = new NoiseBean();
        note.octave = octave;
        note.symbol = symbol;
        note.mark_id = markId;
        return note;
    }

    private static Question question(int msqId, int qcsId, int isZry, int yyfw, String hxxz, int hxzw, int isEarCollect, int isExpired) {
        Question question = new Question();
        question.msqId = msqId;
        question.qcsId = qcsId;
        question.isZry = isZry;
        question.yyfw = yyfw;
        question.hxxz = hxxz;
        question.hxzw = hxzw;
        question.isEarCollect = isEarCollect;
        question.isExpired = isExpired;
        return question;
    }
}
