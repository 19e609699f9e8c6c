/*
 * Queries and updates Question rows through the ORMLite dao inherited from DBManagerImpl, held in
 * a lazily rebuilt singleton. The filter and favourite queries start from one required match, AND
 * one condition per active setting, exclude rows whose isExpired is set, and sort by msqid
 * ascending. updateExpired marks all questions of one attachment as expired, which hides them from
 * those queries. The two level methods turn the count of rows flagged right into a percentage of
 * all rows.
 */
package quanedor.xinweitech.cn.quanedor.db.manager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.quanedor.db.DBManagerImpl;
import quanedor.xinweitech.cn.quanedor.db.model.Question;
import quanedor.xinweitech.cn.quanedor.event.FilterEvent;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;
import quanedor.xinweitech.cn.quanedor.utils.LogUtil;

public class QuestionManager extends DBManagerImpl {

    public static QuestionManager instance = new QuestionManager(Question.class);

    /**
     * With isClearData true, getInstance runs first so a manager exists to clear the Question
     * table; either way the field is then nulled so the next getInstance creates a new manager.
     */
    public static void clearInstance(boolean isClearData) {
        if (isClearData) getInstance().clear(Question.class);
        instance = null;
    }

    private QuestionManager() {
    }

    private QuestionManager(Class cls) {
        super(cls);
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static QuestionManager getInstance() {
        if (null == instance) {
            instance = new QuestionManager(Question.class);
        }
        return instance;
    }

    @Override
    public Question queryById(Object id) {
        return (Question) super.queryById(id);
    }

    /**
     * A null map returns every row, expired ones included. Otherwise isExpired=0 is put into the
     * caller's own map, overwriting any isExpired value already there, so the map stays changed
     * after the call; for example {qcsId=3} becomes {qcsId=3, isExpired=0}.
     */
    public List<Question> getQuestions(Map<String, Object> args) {
        List<Question> result;
        if (args == null) {
            result = (List<Question>) queryAll();
        } else {
            args.put("isExpired", 0);
            result = queryByFields(args);
        }
        return result;
    }


    /**
     * 获取视唱题目(筛选)
     *
     * @param qcsId
     * @param filterEvent
     * @return
     */
    public List<Question> getSightSingQuestionsFilter(int qcsId, FilterEvent filterEvent) {
        // Every condition is joined with and(), so a question must match all active filters.
        // natureVoice and isCollect add a condition only when they equal 1; other values drop the
        // filter rather than requiring 0. A list filter applies only when it is non-null and
        // non-empty, and it becomes an IN clause: rngIdList [2, 5] adds yyfw IN (2, 5). On a
        // SQLException the trace is printed and an immutable empty list is returned.
        List<Question> result = Collections.emptyList();
        QueryBuilder<Question, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("msqid", true);
        try {
            Where<Question, Integer> whereQuestion = queryBuilder.where().eq("qcsId", qcsId);
            //筛选始初化
            if (filterEvent.natureVoice == 1) {//自然音
                whereQuestion.and().eq("isZry", (filterEvent.natureVoice));
            }

            if (filterEvent.isCollect == 1) {//我的收藏
                whereQuestion.and().eq("isCollect", (filterEvent.isCollect));
            }

            if (filterEvent.rngIdList != null && filterEvent.rngIdList.size() > 0) {//音域范围
                whereQuestion.and().in("yyfw", filterEvent.rngIdList);
            }

            if (filterEvent.pptyList != null && filterEvent.pptyList.size() > 0) {//音阶性质
                whereQuestion.and().in("hxxz", filterEvent.pptyList);
            }

            if (filterEvent.inverseList != null && filterEvent.inverseList.size() > 0) {//音阶走向
                whereQuestion.and().in("hxzw", filterEvent.inverseList);
            }
            // Appended after all optional filters, so expired questions are excluded whichever
            // filters were added.
            whereQuestion.and().eq("isExpired", 0);
            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取听力题目(筛选)
     *
     * @param qcsId
     * @param filterEvent
     * @return
     */
    public List<Question> getEarQuestionsFilter(int qcsId, FilterEvent filterEvent) {
        // Builds the same query as getSightSingQuestionsFilter, except that the favourite filter
        // reads isEarCollect instead of isCollect, so the two modes keep their favourites in
        // separate columns; change both methods together when adding a filter.
        List<Question> result = Collections.emptyList();
        QueryBuilder<Question, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("msqid", true);
        try {
            Where<Question, Integer> whereQuestion = queryBuilder.where().eq("qcsId", qcsId);
            //筛选始初化
            if (filterEvent.natureVoice == 1) {//自然音
                whereQuestion.and().eq("isZry", (filterEvent.natureVoice));
            }

            if (filterEvent.isCollect == 1) {//我的收藏
                whereQuestion.and().eq("isEarCollect", (filterEvent.isCollect));
            }

            if (filterEvent.rngIdList != null && filterEvent.rngIdList.size() > 0) {//音域范围
                whereQuestion.and().in("yyfw", filterEvent.rngIdList);
            }

            if (filterEvent.pptyList != null && filterEvent.pptyList.size() > 0) {//音阶性质
                whereQuestion.and().in("hxxz", filterEvent.pptyList);
            }

            if (filterEvent.inverseList != null && filterEvent.inverseList.size() > 0) {//音阶走向
                whereQuestion.and().in("hxzw", filterEvent.inverseList);
            }
            whereQuestion.and().eq("isExpired", 0);
            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取收藏题目
     *
     * @param qcsId
     * @return
     */
    public List<Question> getCollectQuestion(int qcsId) {
        // qcsId -1 returns favourites from every category, and any other value limits them to that
        // category. Only isCollect is checked, never isEarCollect.
        List<Question> result = Collections.emptyList();
        QueryBuilder<Question, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("msqid", true);
        try {
            Where<Question, Integer> whereQuestion = queryBuilder.where().eq("isCollect", 1);
            if (qcsId != -1) {
                whereQuestion.and().eq("qcsId", qcsId);
            }
            whereQuestion.and().eq("isExpired", 0);
            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据attach更新所有对应的过期
     * @param attachId
     */
    public void updateExpired(int attachId){
        try {
            // Raw SQL sets isExpired to 1 on every question row with this attachId and deletes
            // nothing. The returned count of changed rows is only logged, and a SQLException is
            // printed and not passed on.
            int re = dao.executeRaw("update question set isExpired = 1 where attachId = "+attachId);
            LogUtil.d("update expried result ::"+re);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视唱水平
     *
     * @return
     */
    public float buildSightSingLevel() {
        // size2 counts rows with isRight = 1 by loading them all and taking the list size, and it
        // stays 0 if that query fails. The float percentage is size2 * 100 / size1: 37 right out
        // of 120 gives 30.8333…, which is then passed to CommonUtil.getFloat with 1. With no rows
        // at all, 0 * 100f / 0 yields NaN.
        int size1 = getCount();
        int size2 = 0;
        try {
            size2 = dao.queryBuilder().where().eq("isRight", 1).query().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        LogUtil.d("report sync sightsing total::" + size1 + ",level" + size2);
        float level = size2 * 100f / size1;
        return CommonUtil.getFloat(level, 1);
    }

    /**
     * 听力水平
     *
     * @return
     */
    public float buildEarLevel() {
        // Same calculation as buildSightSingLevel, but it counts isEarRight instead of isRight.
        int size1 = getCount();
        int size2 = 0;
        try {
            size2 = dao.queryBuilder().where().eq("isEarRight", 1).query().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        LogUtil.d("report sync ear total::" + size1 + ",level" + size2);
        float level = size2 * 100f / size1;
        return CommonUtil.getFloat(level, 1);
    }
}
