/*
 * Publishes the user's gender, birth and region as one SparseArray snapshot through a single
 * shared LiveData, with each entry read by the GENDER, BIRTH or REGION key.
 */
package com.tencent.qqsports.common.livedata

import android.util.SparseArray
import androidx.lifecycle.LiveData

class ProfileLiveData : LiveData<SparseArray<Pair<out String?, out String?>>>() {

    companion object {
        const val GENDER = 0
        const val BIRTH = 1
        const val REGION = 2
        private const val SIZE = 3

        private lateinit var sInstance: ProfileLiveData

        /**
         * Creates the shared instance on the first call and returns that same object on every
         * later call.
         */
        fun get(): ProfileLiveData{
            if (!::sInstance.isInitialized) {
                sInstance = ProfileLiveData()
            }
            return sInstance
        }
    }

    fun setValue(valGender: String?, valGenderName: String?, valBirth: String?, valRegion: String?, valRegionName: String?){
        SparseArray<Pair<out String?, out String?>>(SIZE).apply {
            put(GENDER, Pair(valGender, valGenderName))
            // Birth has no display name, so the second element of its pair is always null.
            put(BIRTH, Pair(valBirth, null))
            put(REGION, Pair(valRegion, valRegionName))
            // Assigning value calls LiveData.setValue, so this method must run on the main thread;
            // each call builds a new array for observers.
            value = this
        }
    }
}
