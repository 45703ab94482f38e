/*
 * ARouter route group that maps the course detail path to CourseDetailActivity.
 */
package com.galmetra.biz.course

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.galmetra.biz.course.ui.CourseDetailActivity
import com.galmetra.lib.base.ARouterPath

/**
 * 课程模块的 ARouter 路由组（本应由注解处理器生成），启动时用 ARouter.addRouteGroup 登记
 */
class CourseRouteGroup : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        val path = ARouterPath.BIZ_COURSE_DETAIL_ACTIVITY
        // The group is the first path segment, so a path like /a/b gives "a"; this needs the path
        // to start with a slash. -1 and Int.MIN_VALUE go in as priority and extra.
        atlas[path] = RouteMeta.build(RouteType.ACTIVITY, CourseDetailActivity::class.java, path, path.split("/")[1], -1, Int.MIN_VALUE)
    }
}
