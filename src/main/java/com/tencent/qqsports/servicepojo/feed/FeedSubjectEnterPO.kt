/*
 * Carries a news topic entry made of a subject, a topic and an optional list of topic replies, and
 * moves it across a Parcel. writeToParcel and CREATOR.createFromParcel must stay in the same
 * order: the subject goes as a Parcelable, the topic as a Serializable, and then the reply list.
 */
package com.tencent.qqsports.servicepojo.feed

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqsports.servicepojo.BaseDataPojo
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO
import com.tencent.qqsports.servicepojo.bbs.BbsTopicReplyListPO
import com.tencent.qqsports.servicepojo.comment.Subject
import java.io.Serializable

/**
 * Description: 新闻里的话题入口
 *
 */
data class FeedSubjectEnterPO(var subject: Subject?,
                              var topic: BbsTopicPO?,
                              var reply: List<BbsTopicReplyListPO>?) : BaseDataPojo(), Parcelable, Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(subject, flags)
        dest.writeSerializable(topic)
        // The reply list is written as a presence flag, a count and then each item as a
        // Serializable. A null list writes only 0, while an empty list writes 1 and 0 and reads
        // back as an empty list rather than null.
        reply?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (item in it) {
                dest.writeSerializable(item)
            }
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<FeedSubjectEnterPO> {
        override fun createFromParcel(parcel: Parcel): FeedSubjectEnterPO {
            val subject = parcel.readParcelable<Subject>(FeedSubjectEnterPO::class.java.classLoader)
            val topic = parcel.readSerializable() as BbsTopicPO?
            val reply = if (parcel.readInt() != 0) {
                (0 until parcel.readInt()).mapTo(ArrayList()) {
                    parcel.readSerializable() as BbsTopicReplyListPO
                }
            } else null

            return FeedSubjectEnterPO(subject, topic, reply)
        }

        override fun newArray(size: Int): Array<FeedSubjectEnterPO?> = arrayOfNulls(size)
    }
}
