/*
 * Static helpers that turn a task's resource type string into navigation and display: opening its
 * detail screen, choosing a cover or default image, naming its type, and formatting its time span.
 * Each type check calls equals on the constant code, so a null resType falls through to the
 * default branch. Exam tasks open a native detail activity, while the other detail paths build an
 * H5 link and open it with ExtensionsKt.intent2TbcWeb. The cover, placeholder and type-name tables
 * are separate and match different sets of codes.
 */
package com.galmetra.android.defaults.tdlist.util;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.constant.WebBizConstant;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TaskUtil {

    public static void navigateToTaskDetail(String resType, String resId, String postCode, String title,Context context) {
        // Both the long and short codes count, so "EXAM" and "EMS_EXAM" both open the exam screen.
        boolean isEMS = "EMS_EXAM".equals(resType) ||
                "EXAM".equals(resType);
        boolean isQSM = "QSM_SURVEY".equals(resType) ||
                "SURVEY".equals(resType);
        boolean isOEM = "OEM_PROJECT".equals(resType) ||
                "EVAL".equals(resType);
        boolean isELS = "ELS_ROAD_MAP".equals(resType);
        boolean isAF = "AF_APPROVE".equals(resType);
        boolean isEMSJudge = "EMS_JUDGE".equals(resType);
        // Picks the module key for the link, e.g. "SURVEY" gives "qsm_user"; an unmatched type
        // gives an empty string, which the else branch still uses to build a link.
        String type = isEMS ? "ems_my_exam" : isQSM ? "qsm_user" : (isOEM ? "oem_user" : (isELS ? "els_my_road_map" :
                (isAF ? "af_my_approveflow" : (isEMSJudge ? "ems_marking_center" : ""))));

        // Exams bypass the web link and pass only examId, so title and postCode are unused in this
        // branch.
        if (isEMS) {
            Intent intent = new Intent(context, ExamDetailActivity.class);
            intent.putExtra("examId", resId);
            context.startActivity(intent);
        } else {
            // The module detail link is formatted with postCode and opened with the
            // anti-screencast web type.
            ExtensionsKt.intent2TbcWeb(context, title, LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink(type, resId), postCode), WebBizConstant.WebType.ANTI_SCREENCAST);
        }
    }

    /**
     * 外部任务处理跳转链接
     */
    public static void navigateToQSMTaskDetail(String resType, String resId, String postCode, String title,Context context) {
        // The path ends with resId, a slash and resType, and no web type is passed, unlike
        // navigateToTaskDetail.
        ExtensionsKt.intent2TbcWeb(context, title, LinkUtil.getFormatLink(GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/wx/html/front/index.do#/qsmInfo/" + resId + "/" + resType, postCode), null);
    }

    /**
     * 无图时设置模板图片
     */
    public static void setCover(String resType, ImageView defaultCoverImg) {
        // Falls back to the generic cover; only the long codes match here, so "EXAM" or "SURVEY"
        // get the generic cover.
        int defaultCoverId = R.drawable.home_today_task_default_cover;
        if ("EMS_EXAM".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_exam_icon;
        } else if ("QSM_SURVEY".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_survey_icon;
        } else if ("ELS_MICRO_COURSE".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_micro_icon;
        } else if ("OEM_PROJECT".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_evalucation_icon;
        } else if ("ELS_ROAD_MAP".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_map_icon;
        } else if ("ELS_COURSE".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_course_icon;
        } else if ("AF_APPROVE".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_check_icon;
        } else if ("EMS_JUDGE".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_making_icon;
        }
        defaultCoverImg.setImageResource(defaultCoverId);
    }
    /**
     * 设置图片
     */
    public static void setCover(String resType, String logo, ImageView defaultCoverImg, Fragment mContext) {
        // Only three types get their own default drawable, which is passed to ImageLoader together
        // with logo.
        int defaultCoverId = R.drawable.home_today_task_default_cover;
        if ("EMS_EXAM".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_ems_default_cover;
        } else if ("QSM_SURVEY".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_qsm_default_cover;
        } else if ("OEM_PROJECT".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_oem_default_cover;
        }
        ImageLoader.setImageView(defaultCoverImg, logo, defaultCoverId, mContext);
    }

    /**
     * 设置图片
     */
    public static void setCover(String resType, String logo, ImageView defaultCoverImg, Context mContext) {
        // Same table as the Fragment overload; only the context type given to ImageLoader differs.
        int defaultCoverId = R.drawable.home_today_task_default_cover;
        if ("EMS_EXAM".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_ems_default_cover;
        } else if ("QSM_SURVEY".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_qsm_default_cover;
        } else if ("OEM_PROJECT".equals(resType)) {
            defaultCoverId = R.drawable.home_today_task_oem_default_cover;
        }
        ImageLoader.setImageView(defaultCoverImg, logo, defaultCoverId, mContext);
    }

    /**
     * 任务类型设置
     */
    public static void setTaskType(String resType, TextView taskTypeTxt) {
        // Unrecognized or null types keep the generic label; "MOOC" and "RACE" have labels here
        // but no icon in setCover.
        String typeName = ResourcesUtils.getString(R.string.home_task_default_type);
        if ("ELS_MICRO_COURSE".equals(resType)) {
            typeName = ResourcesUtils.getString(R.string.home_task_micro);
        } else if ("EMS_EXAM".equals(resType)) {
            typeName = ResourcesUtils.getString(R.string.home_task_exam);
        } else if ("QSM_SURVEY".equals(resType)) {
            typeName = ResourcesUtils.getString(R.string.home_task_qsm);
        } else if ("OEM_PROJECT".equals(resType)) {
            typeName = ResourcesUtils.getString(R.string.home_task_evaluate);
        } else if ("MOOC".equals(resType)) {
            typeName = ResourcesUtils.getString(R.string.home_task_mooc);
        } else if ("RACE".equals(resType)) {
            typeName = ResourcesUtils.getString(R.string.home_task_race);
        }
        taskTypeTxt.setText(typeName);
    }

    /**
     * Builds "start - end" from epoch milliseconds as yyyy-MM-dd HH:mm in the default time zone,
     * treating zero or negative values as absent: a start alone gives just the start, an end alone
     * gives " - " plus the end with a leading separator, and neither gives an empty string.
     */
    public static String getTaskDuration(long startTime, long endTime) {
        StringBuilder duration = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (startTime > 0) {
            duration.append(sdf.format(startTime));
        }
        if (endTime > 0) {
            duration.append(" - ");
            duration.append(sdf.format(endTime));
        }
        return duration.toString();
    }

}
