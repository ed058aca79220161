// Stand-in for the bundled Caldalin web-analytics tracker (not served): the DAO that the bundled CustomParamDao_Impl implements (suspend functions, as Java sees them).
package caldalin.android.sdk.data.dao;

import caldalin.android.sdk.data.entity.CustomParam;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface CustomParamDao {
    Object setCustomParams(List<CustomParam> customParams, Continuation<? super List<Long>> completion);

    Object getCustomParams(Continuation<? super List<CustomParam>> completion);

    Object getCustomParamsByTrackId(long trackId, Continuation<? super List<CustomParam>> completion);
}
