/*
 * Declares an empty class with no properties and no members.
 */
package com.galmetra.lib.base.bean

class EventFinishCourseAct
