// Stand-in for the Polyv SDK OpenVHallUser: the user type of the app server's room user list
// (LiveModel.listUserByRoomId); the project reads none of its fields.
package com.easefun.polyv.commonui.bean;

public class OpenVHallUser {
}
