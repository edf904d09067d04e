/*
 * Carries a reference to an annotation across a Parcel, along with visible and locked flags and a
 * position, and turns the reference back into an annotation stream for a PdfContext. The public
 * constructor wraps the annotation in an AnnotationReference. writeToParcel and the private Parcel
 * constructor must use the same field order: reference, locked byte, visible byte, position int.
 * resolve asks the reference for items, keeps only PdfAnnotation instances and casts them, and any
 * RxPlugins assembly hook may wrap each of those two steps.
 */
package com.pspdfkit.framework

import android.os.Parcel
import android.os.Parcelable
import io.reactivex.internal.functions.Functions
import repackaged.AnnotationItem
import repackaged.FilteredSource
import repackaged.MappedSource
import repackaged.NullChecks
import repackaged.PdfAnnotation
import repackaged.RxPlugins
import repackaged.RxPredicate
import repackaged.RxSource

class AnnotationParcelable : Parcelable
{

    private val annotation: AnnotationReference

    val isLocked: Boolean

    val isVisible: Boolean

    val position: Int

    constructor(annotation: PdfAnnotation, visible: Boolean, locked: Boolean, position: Int) {
        this.annotation = AnnotationReference(annotation)
        this.isLocked = locked
        this.isVisible = visible
        this.position = position
    }

    private constructor(parcel: Parcel) {
        // The !! makes unparceling throw if the parcel yields a null reference.
        this.annotation = parcel.readParcelable<AnnotationReference>(AnnotationReference::class.java.classLoader)!!
        // A byte of 0 reads as false and any other value reads as true, which matches the 1 or 0
        // that writeToParcel writes.
        this.isLocked = parcel.readByte() != 0.toByte()
        this.isVisible = parcel.readByte() != 0.toByte()
        this.position = parcel.readInt()
    }

    private object SoundAnnotationPredicate : RxPredicate<AnnotationItem> {
        override fun test(item: AnnotationItem): Boolean {
            return item is PdfAnnotation
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(annotation, 0)
        dest.writeByte((if (isLocked) 1 else 0).toByte())
        dest.writeByte((if (isVisible) 1 else 0).toByte())
        dest.writeInt(position)
    }

    @Suppress("UNCHECKED_CAST")
    fun resolve(document: PdfContext): RxSource<PdfAnnotation> {
        val source = annotation.getAnnotation(document)

        // Keep only items that are annotations.
        NullChecks.checkNotNull(SoundAnnotationPredicate, "predicate is null")
        // The filter is applied before the cast so that only items passing the PdfAnnotation check
        // reach castFunction.
        var filtered: RxSource<AnnotationItem> = FilteredSource(source, SoundAnnotationPredicate)
        // The onAssembly hook is read separately for each step, and when it is null the source is
        // used unwrapped.
        val filterHook = RxPlugins.onAssembly
        if (filterHook != null) {
            filtered = RxPlugins.apply(filterHook, filtered) as RxSource<AnnotationItem>
        }

        // Cast the remaining items to the annotation class.
        NullChecks.checkNotNull(PdfAnnotation::class.java, "clazz is null")
        val castFunction = Functions.castFunction<AnnotationItem, PdfAnnotation>(PdfAnnotation::class.java)
        NullChecks.checkNotNull(castFunction, "mapper is null")
        var mapped: RxSource<PdfAnnotation> = MappedSource(filtered, castFunction)
        val mapHook = RxPlugins.onAssembly
        if (mapHook != null) {
            mapped = RxPlugins.apply(mapHook, mapped) as RxSource<PdfAnnotation>
        }
        return mapped
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField val CREATOR = ParcelableCreator()
    }

    class ParcelableCreator : Parcelable.Creator<AnnotationParcelable> {

        override fun createFromParcel(parcel: Parcel): AnnotationParcelable {
            return AnnotationParcelable(parcel)
        }

        override fun newArray(size: Int): Array<AnnotationParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
