package app.picker

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.files.FileManager
import app.files.PrefsStore
import app.files.UriHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import model.PickerItem
import presets.AspectRatioPresets
import processing.ImageProcessor
import ratio.AspectRatio
import app.res.RawResources
import storage.StorageChecker
import java.io.IOException

// Image picker ViewModel: manages image picking state, crop mode and slot count
class PictureViewModel : ViewModel() {

    /**
     * Rendezvous channel with no buffer: each send in submitPicture suspends until the collector
     * started from init takes the item, so requests are handed off one at a time in arrival order.
     */
    private val requestChannel = Channel<PickerItem>()

    // Current picture list
    var pictures: MutableList<PickerItem> = mutableListOf()
        /**
         * Outside code can change the list only through the methods below, and each of them
         * republishes it on picturesLiveData.
         */
        private set

    // LiveData version of pictures
    val picturesLiveData = MutableLiveData<List<PickerItem>>(pictures)

    // Whether at least one picture is ready
    val canSubmitLiveData: LiveData<Boolean> = picturesLiveData.map(
        ::containsReadyPicture
    )

    val selectedCountLiveData = MutableLiveData(0)

    // Smart mode toggle
    val smartModeLiveData = MutableLiveData(needsCopy())

    val slotsLiveData = MutableLiveData(0)

    val loadingLiveData = MutableLiveData(false)

    var sourceName: String? = null

    var maxPictures: Int = 10

    var pictureMode = 104

    var photoName: String = ""


    /**
     * Within this class it is only read, by getRemainingSlots, to hold back slots for items that
     * are not yet in pictures.
     */
    var pendingCount = 0

    init {
        // Runs after every property initializer above, so the collector starts with the channel
        // and list already created.
        collectRequests()
    }

    /**
     * Fixed cap of 15 minus taken and pending slots; with 12 pictures and pendingCount 2 this
     * yields 1, and it goes negative if the two together exceed 15.
     */
    fun getRemainingSlots(): Int = (15 - pictures.size) - pendingCount

    /**
     * Maps pictureMode 100 through 106 to the matching preset; any other value, such as 0, falls
     * back to AspectRatio.defaultRatio().
     */
    fun getModeConfig(): AspectRatio {
        return when (pictureMode) {
            100 -> AspectRatioPresets.preset100()

            101 -> AspectRatioPresets.preset101()

            102 -> AspectRatioPresets.preset102()

            103 -> AspectRatioPresets.preset103()

            104 -> AspectRatioPresets.preset104()

            105 -> AspectRatioPresets.preset105()

            106 -> AspectRatioPresets.preset106()
            else -> AspectRatio.defaultRatio()
        }
    }

    /**
     * Suspends the caller only until the collector receives the item; the actual work runs later
     * in handlePicture.
     */
    suspend fun submitPicture(item: PickerItem) {
        requestChannel.send(item)
    }

    /**
     * Stores the choice under "isSmart" before publishing it; the LiveData's starting value comes
     * from needsCopy(), not from this stored preference.
     */
    fun setSmartMode(value: Boolean) {
        PrefsStore.INSTANCE.put("isSmart", value)
        smartModeLiveData.value = value
    }

    /**
     * Called with no argument or an empty list, it keeps the current list and only re-emits it,
     * which is how handlePicture pushes item state changes to observers.
     */
    fun replacePictures(items: List<PickerItem>? = null) {
        if (!items.isNullOrEmpty()) {
            pictures = items.toMutableList()
        }
        // The same mutable list instance is set again, and setValue still notifies observers even
        // though the reference is unchanged.
        picturesLiveData.value = pictures
    }

    /**
     * An empty call returns early without notifying observers.
     */
    fun addPictures(vararg items: PickerItem) {
        if (items.isEmpty()) return
        pictures.addAll(items)
        picturesLiveData.value = pictures
    }

    /**
     * Wraps each uri in a PickerItem with the same isCopy flag and adds them in one batch, so
     * observers get a single update.
     */
    fun addUris(isCopy: Boolean, vararg uris: Uri) {
        addPictures(*uris.map { uri ->
            PickerItem(uri, isCopy)
        }.toTypedArray())
    }

    fun clearPictures() {
        if (pictures.isEmpty()) return
        pictures.clear()
        picturesLiveData.value = pictures
    }

    /**
     * Modes 100 and 105 always answer false; otherwise a null uri gives true, and a given uri
     * gives true only when StorageChecker reports it as external.
     */
    fun needsCopy(uri: Uri? = null): Boolean {
        if (pictureMode == 100 || pictureMode == 105) return false
        return uri == null || StorageChecker.isExternal(uri)
    }

    // Returns true if there is at least one ready picture in the list
    private fun containsReadyPicture(results: List<PickerItem>?): Boolean {
        // Relies on picturesLiveData never holding null; every setter in this class passes the
        // non-null pictures list.
        if (results!!.isEmpty()) return false
        for (result in results) {
            if (result.isReady) return true
        }
        return false
    }

    /**
     * Collecting in viewModelScope ties the loop to the ViewModel's lifetime; because
     * handlePicture only launches a coroutine, each collect step returns quickly for the next
     * item.
     */
    private fun collectRequests() {
        viewModelScope.launch {
            requestChannel.receiveAsFlow().collect { item ->
                handlePicture(item)
            }
        }
    }


    private fun handlePicture(item: PickerItem) {

        // Runs on the main thread, so item fields and the LiveData setValue calls in
        // replacePictures happen where LiveData requires; the delays below suspend rather than
        // block it.
        viewModelScope.launch(Dispatchers.Main) {

            // Not pending, skip
            if (!item.isPending()) return@launch

            // Already has an output, skip
            if (item.outputUri != null) return@launch

            // Item no longer in pictures, skip
            if (item !in pictures) return@launch

            // Mark as in-progress, update UI
            item.isInProgress = true
            replacePictures()

            // Modes 100-103 and 105 use a bundled image after a delay
            when (item.sourceType) {
                // Branches on the item's own sourceType, not on pictureMode; each bundled-image
                // branch names its cache file after the current time in milliseconds.
                100 -> {
                    delay(2000L)
                    val rawResId = RawResources.sampleImage100
                    val output = FileManager.INSTANCE.copyRawResourceToCache(
                        rawResId,
                        "${System.currentTimeMillis()}.jpg"
                    )
                    item.outputUri = Uri.fromFile(output)
                }

                101 -> {
                    delay(2000L)
                    val rawResId = RawResources.sampleImage101
                    val output = FileManager.INSTANCE.copyRawResourceToCache(
                        rawResId,
                        "${System.currentTimeMillis()}.jpg"
                    )
                    item.outputUri = Uri.fromFile(output)
                }

                102 -> {
                    delay(2000L)
                    val rawResId = RawResources.sampleImage102
                    val output = FileManager.INSTANCE.copyRawResourceToCache(
                        rawResId,
                        "${System.currentTimeMillis()}.jpg"
                    )
                    item.outputUri = Uri.fromFile(output)
                }

                103 -> {
                    delay(2000L)
                    val rawResId = RawResources.sampleImage103
                    val output = FileManager.INSTANCE.copyRawResourceToCache(
                        rawResId,
                        "${System.currentTimeMillis()}.jpg"
                    )
                    item.outputUri = Uri.fromFile(output)
                }

                105 -> {
                    delay(2000L)
                    val rawResId = RawResources.sampleImage105
                    val output = FileManager.INSTANCE.copyRawResourceToCache(
                        rawResId,
                        "${System.currentTimeMillis()}.jpg"
                    )
                    item.outputUri = Uri.fromFile(output)
                }

                else -> try {
                    val uri = UriHelper.normalize(item.sourceUri)
                    // The cast throws if resolveUri returns anything other than a String, and that
                    // failure lands in the catch below like any other.
                    val path = FileManager.INSTANCE.resolveUri(uri) as String
                    val processedPath = ImageProcessor.process(path)
                    // A null result is turned into an IOException so that it also ends with the
                    // item disabled.
                    val output = FileManager.INSTANCE.saveBase64ToCache(processedPath, "jpeg")
                        ?: throw IOException()
                    item.outputUri = Uri.fromFile(output)
                } catch (_: Exception) {
                    // 转 URI 失败：标记失败
                    item.isEnabled = false
                }
            }

            // Reached both after success and after the caught failure, so the in-progress flag is
            // cleared either way before observers are notified.
            item.isInProgress = false
            // Clear in-progress state, update UI
            replacePictures()
        }
    }

    companion object
}
