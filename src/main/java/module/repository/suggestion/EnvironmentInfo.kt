package module.repository.suggestion

/** The app's and device's versions, sent along with a member's suggestion. */
data class EnvironmentInfo(
    val versionName: String,
    val versionCode: Int,
    val androidOSVersion: String,
    val androidSdkVersion: Int,
    val deviceModel: String
)
