/*
 * A live activity passed between screens as a Parcelable. writeToParcel and CREATOR must handle
 * the same fields in the same order: three strings, then enableGain stored as 1 or 0.
 */
package com.galmetra.android.defaults.live.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * 直播活动；enableGain：观看可获得奖励
 */
class VHallActivityInfo(
    val activityId: String?,
    val activityName: String?,
    val startTime: String?,
    val enableGain: Boolean
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activityId)
        dest.writeString(activityName)
        dest.writeString(startTime)
        dest.writeInt(if (enableGain) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VHallActivityInfo> {
        override fun createFromParcel(p: Parcel) =
            VHallActivityInfo(p.readString(), p.readString(), p.readString(), p.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<VHallActivityInfo>(size)
    }
}
