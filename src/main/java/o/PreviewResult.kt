package o

/** What CameraPreview's PreviewListener delivers and handles. */
interface PreviewResult
