/*
 * Reports which features the native license grants, and whether a PdfConfiguration together with
 * the license allows annotating, form filling, replies, given annotation types and given
 * annotation tools. Each has* method asks NativeLicense about a single feature once and caches the
 * answer in a nullable Boolean field, where null means not yet queried. reset() clears every
 * field, so the following calls query the license again. The can* methods combine these cached
 * answers with configuration values. Every method except canUseAnnotationTool locks on the
 * instance, so a cache check and its fill happen together.
 */
package com.pspdfkit.framework

import android.Manifest
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures
import com.pspdfkit.document.DocumentPermissions
import com.pspdfkit.framework.jni.NativeLicense
import com.pspdfkit.framework.jni.NativeLicenseFeatures
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import java.util.EnumSet
import o.setFillAlpha

/**
 * Class which can be used to check if a certain license feature is enabled or not.
 */
open class LicenseFeatureChecker {

    /**
     * Null until the matching has* method first queries the license, then the cached answer until
     * reset(); the fields below follow the same rule.
     */
    private var annotationEditingFlag: Boolean? = null
    private var textSelectionFlag: Boolean? = null
    private var ftsFlag: Boolean? = null
    private var pdfCreationFlag: Boolean? = null
    private var documentEditingFlag: Boolean? = null
    private var acroFormsFlag: Boolean? = null
    private var digitalSignaturesFlag: Boolean? = null
    private var annotationRepliesFlag: Boolean? = null
    private var imageDocumentFlag: Boolean? = null
    private var redactionFlag: Boolean? = null
    private var comparisonFlag: Boolean? = null

    open fun canAnnotate(configuration: PdfConfiguration): Boolean {
        // The JVM monitor taken by synchronized is reentrant, so the nested has* call can lock
        // this instance again without blocking.
        synchronized(this) {
            // The license is checked first; when it lacks annotation editing, && skips the
            // configuration value entirely.
            return hasAnnotationEditing() && configuration.getDefaultViewModelProviderFactory()
        }
    }

    open fun canFillForms(configuration: PdfConfiguration): Boolean {
        synchronized(this) {
            return hasAcroForms() && configuration.onActivityResult()
        }
    }

    open fun hasDigitalSignatures(): Boolean {
        synchronized(this) {
            // Only the first call reaches the native license; later calls return the cached
            // result, so a license change shows only after reset().
            if (digitalSignaturesFlag == null) {
                digitalSignaturesFlag = NativeLicense.license().supportsFeatures(
                    EnumSet.of(NativeLicenseFeatures.DIGITAL_SIGNATURES))
            }
            // The !! cannot throw: the field was filled just above if it was null, and reset()
            // cannot clear it meanwhile because it needs the same lock.
            return digitalSignaturesFlag!!
        }
    }

    open fun hasAnnotationEditing(): Boolean {
        synchronized(this) {
            if (annotationEditingFlag == null) {
                annotationEditingFlag = NativeLicense.license().supportsFeatures(
                    EnumSet.of(NativeLicenseFeatures.ANNOTATION_EDITING))
            }
            return annotationEditingFlag!!
        }
    }

    open fun hasDocumentEditing(): Boolean {
        synchronized(this) {
            if (documentEditingFlag == null) {
                documentEditingFlag = NativeLicense.license().supportsFeatures(
                    EnumSet.of(NativeLicenseFeatures.DOCUMENT_EDITING))
            }
            return documentEditingFlag!!
        }
    }

    open fun hasAcroForms(): Boolean {
        synchronized(this) {
            if (acroFormsFlag == null) {
                acroFormsFlag = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.ACRO_FORMS))
            }
            return acroFormsFlag!!
        }
    }

    open fun hasImageDocument(): Boolean {
        synchronized(this) {
            if (imageDocumentFlag == null) {
                imageDocumentFlag = NativeLicense.license().supportsFeatures(
                    EnumSet.of(NativeLicenseFeatures.IMAGE_DOCUMENT))
            }
            return imageDocumentFlag!!
        }
    }

    open fun hasRedaction(): Boolean {
        synchronized(this) {
            if (redactionFlag == null) {
                redactionFlag = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.REDACTION))
            }
            return redactionFlag!!
        }
    }

    open fun hasTextSelection(): Boolean {
        synchronized(this) {
            if (textSelectionFlag == null) {
                textSelectionFlag = NativeLicense.license().supportsFeatures(
                    EnumSet.of(NativeLicenseFeatures.TEXT_SELECTION))
            }
            return textSelectionFlag!!
        }
    }

    open fun hasAnnotationReplies(): Boolean {
        synchronized(this) {
            if (annotationRepliesFlag == null) {
                annotationRepliesFlag = NativeLicense.license().supportsFeatures(
                    EnumSet.of(NativeLicenseFeatures.ANNOTATION_REPLIES))
            }
            return annotationRepliesFlag!!
        }
    }

    open fun hasIndexedFts(): Boolean {
        synchronized(this) {
            if (ftsFlag == null) {
                ftsFlag = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.INDEXED_FTS))
            }
            return ftsFlag!!
        }
    }

    /**
     * Clearing every cached flag forces each has* method to query the native license again on its
     * next call.
     */
    open fun reset() {
        synchronized(this) {
            annotationEditingFlag = null
            textSelectionFlag = null
            ftsFlag = null
            pdfCreationFlag = null
            documentEditingFlag = null
            acroFormsFlag = null
            digitalSignaturesFlag = null
            annotationRepliesFlag = null
            imageDocumentFlag = null
            redactionFlag = null
            comparisonFlag = null
        }
    }

    open fun canUseAnnotationType(configuration: PdfConfiguration, type: AnnotationType): Boolean {
        synchronized(this) {
            // Example: with annotating allowed, REDACT without a redaction license is refused; INK
            // passes when the configuration's type list is empty and is refused when the list
            // holds only HIGHLIGHT.
            if (!canAnnotate(configuration)) {
                return false
            }
            if (type == AnnotationType.REDACT && !hasRedaction()) {
                // Redaction is required but not supported by the current license.
                return false
            }
            val enabledAnnotationTypes = configuration.`MediaBrowserCompat$CustomActionResultReceiver`()
            // An empty list is treated as no restriction, so any type passes.
            return enabledAnnotationTypes.isEmpty() || enabledAnnotationTypes.contains(type)
        }
    }

    open fun hasPdfCreation(): Boolean {
        synchronized(this) {
            if (pdfCreationFlag == null) {
                pdfCreationFlag = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.PDF_CREATION))
            }
            return pdfCreationFlag!!
        }
    }

    /**
     * Returns whether annotation replies are supported by the current license and enabled
     */
    open fun canUseAnnotationReplies(configuration: PdfConfiguration): Boolean {
        synchronized(this) {
            // Every reply setting other than DISABLED counts as usable, provided the license has
            // the replies feature.
            return hasAnnotationReplies() &&
                configuration.RemoteActionCompatParcelizer() != AnnotationReplyFeatures.DISABLED
        }
    }

    /**
     * Returns whether the given annotation tool can be used with the current license, configuration and declared permissions.
     */
    open fun canUseAnnotationTool(configuration: PdfConfiguration, tool: AnnotationTool): Boolean {
        // This method takes no lock itself; canAnnotate and hasRedaction each lock on their own
        // when they touch cached flags.
        if (!canAnnotate(configuration)) {
            // no license or annotation editing is not enabled
            return false
        }

        val enabledAnnotationTypes = configuration.`MediaBrowserCompat$CustomActionResultReceiver`()
        // A tool whose type is NONE skips this list check, so it is not refused even when the
        // configuration restricts types.
        if (!enabledAnnotationTypes.isEmpty() &&
            tool.PlaybackStateCompat != AnnotationType.NONE &&
            !enabledAnnotationTypes.contains(tool.PlaybackStateCompat)) {
            // a list of allowed annotation types is present and the tool's type was omitted
            return false
        }
        // REDACTION needs the redaction license on top of annotation editing.
        if (tool == AnnotationTool.REDACTION && !hasRedaction()) {
            // redaction is required but not supported in the current license
            return false
        }
        if (tool == AnnotationTool.MAGIC_INK && !MagicInkSupport.isAvailable()) {
            // magic ink is not supported
            return false
        }
        // SOUND also needs the app context and a RECORD_AUDIO entry in the manifest. Only the
        // declaration is checked here, not whether the permission was granted, and a missing
        // context refuses the tool.
        if (tool == AnnotationTool.SOUND) {
            // check if the RECORD_AUDIO permission is declared
            val context = ServiceLocator.getAppContext()
            if (context == null ||
                !PermissionChecker.instance.create(context).isPermissionDeclared(Manifest.permission.RECORD_AUDIO)) {
                // audio recording is not supported
                return false
            }
        }
        val disabledAnnotationTools = configuration.AudioAttributesImplBaseParcelizer()
        return disabledAnnotationTools.isEmpty() || disabledAnnotationTools.contains(tool)
    }

    /**
     * Checks whether form elements can be filled with the given permission set.
     */
    open fun canAnnotateWithPermissions(configuration: PdfConfiguration, permissionSet: setFillAlpha?): Boolean {
        synchronized(this) {
            // A null permission set is refused. Either ANNOTATIONS_AND_FORMS or FILL_FORMS is
            // enough, after which canFillForms decides from the AcroForms license and the
            // configuration. For example, FILL_FORMS alone, with both of those true, gives true.
            return permissionSet != null &&
                (permissionSet.hasPermission(DocumentPermissions.ANNOTATIONS_AND_FORMS) ||
                    permissionSet.hasPermission(DocumentPermissions.FILL_FORMS)) && canFillForms(configuration)
        }
    }

    open fun hasComparison(): Boolean {
        synchronized(this) {
            if (comparisonFlag == null) {
                comparisonFlag = NativeLicense.license().supportsFeatures(
                    EnumSet.of(NativeLicenseFeatures.COMPARISON))
            }
            return comparisonFlag!!
        }
    }
}
