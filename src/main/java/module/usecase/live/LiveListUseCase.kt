/*
 * Lists the lives on air, minus those this device has marked read. The read marks are kept in a
 * private SharedPreferences file keyed by the live id as text.
 */
package module.usecase.live

import android.content.Context
import com.privovio.backend2.media.service.LiveRoom
import com.privovio.backend2.media.service.MediaWeb
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

interface LiveListUseCase {
    /** The lives on air now that this device has not been told of yet. */
    fun getUnreadOngoingLives(): Single<List<LiveRoom>>

    /** The member has been told of this live. */
    fun readLive(liveId: Long): Completable
}

class LiveListUseCaseImpl(context: Context, private val mediaWeb: MediaWeb) : LiveListUseCase {
    /**
     * Only whether a key is present matters, since the stored boolean is never read. Marks are
     * never removed here, so the file keeps one entry per live read.
     */
    private val preferences = context.getSharedPreferences("read_lives", Context.MODE_PRIVATE)

    override fun getUnreadOngoingLives(): Single<List<LiveRoom>> = rxSingle {
        // A failed request fails the Single, and an empty result gives an empty list.
        mediaWeb.getOngoingLives().getOrThrow().filterNot { preferences.contains(it.id.toString()) }
    }

    override fun readLive(liveId: Long): Completable = Completable.fromAction {
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // a following getUnreadOngoingLives already leaves this live out.
        preferences.edit().putBoolean(liveId.toString(), true).apply()
    }
}
