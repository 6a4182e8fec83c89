package com.obnerex.community.deeplink

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a [DeepLink] comes from; it travels in intents as a [Parcelable].
 */
enum class Source : Parcelable {
    /**
     * Constants are parcelled by name, so renaming one breaks reading it back.
     */
    Notification,
    Unknown;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Source> {
        /**
         * Throws if the string is null or names no constant.
         */
        override fun createFromParcel(source: Parcel): Source = valueOf(source.readString()!!)

        override fun newArray(size: Int): Array<Source?> = arrayOfNulls(size)
    }
}
