/*
 * Caches the topic festival URL for the life of this ViewModel. A repeat call to urlForTopic on
 * the same day would return null, because the first call marks it shown. A null result is cached
 * too.
 */
package com.tencent.qqsports.basebusiness.ox;

import androidx.lifecycle.ViewModel;

public class FestivalViewModel extends ViewModel {

    private String url;
    private boolean hasFetch;

    public String getFestivalUrlForTopic() {
        if (!hasFetch) {
            url = FestivalOxManager.urlForTopic();
            hasFetch = true;
        }
        return url;
    }
}
