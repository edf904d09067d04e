/*
 * Renders the user's QR code from the EXTRA_QR_CODE argument as a bitmap sized to 70% of the
 * view's smaller dimension. If that succeeds, it overlays an avatar loaded from
 * EXTRA_QR_EMBEDDED_IMAGE_URL. Both steps run after layout, because the size comes from measured
 * dimensions, and the avatar step depends on the qrImageSet flag written by the QR step.
 */
package com.prirero.android.modules.qrscanner

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import app.ImageLoader
import com.prirero.copaa17.R
import o.ImageConverter
import o.Logger
import o.QrCodeEncoder
import o.QrImageView

class ScannerQrFragment : Fragment() {

    private lateinit var qrImage: QrImageView
    private lateinit var qrAvatar: QrImageView
    private var qrImageSet = false
    private lateinit var contentView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        contentView = inflater.inflate(R.layout.view_my_qr, container, false)
        qrImage = contentView.findViewById(R.id.qrContainer)
        qrAvatar = contentView.findViewById(R.id.qrAvatar)
        // Posting defers drawing until after the view has been measured; called directly,
        // getQrImageSize would see zero sizes.
        contentView.post {
            setQrImage()
            setQrAvatar()
        }
        return contentView
    }

    private fun setQrImage() {
        // With no QR argument nothing is drawn and qrImageSet stays false, so the avatar is then
        // hidden too.
        val data = arguments?.getString(EXTRA_QR_CODE)

        data?.let {
            try {
                qrImage.setImageBitmap(
                    QrCodeEncoder.encode(it, BarcodeFormat.QR_CODE, getQrImageSize())
                )
                qrImage.setCornerRadius(50f)
                qrImageSet = true
            } catch (e: WriterException) {
                qrImageSet = false
                Logger.logFailure(e, "Failed encoding QR")
            }
        }
    }

    private fun setQrAvatar() {
        // The avatar is only shown over a successfully encoded QR image.
        if(!qrImageSet) {
            qrAvatar.visibility = View.GONE
            return
        }

        val data = arguments?.getString(EXTRA_QR_EMBEDDED_IMAGE_URL)
        // With no avatar URL, the avatar's visibility is left as the layout defines it.
        data?.let {
            ImageLoader.loadImage(it, qrImage.context, Int.MIN_VALUE, Int.MIN_VALUE, object: ImageLoader.ImageListener() {
                override fun onLoadingComplete(drawable: Drawable?) {
                    qrAvatar.visibility = View.VISIBLE
                    qrAvatar.setImageBitmap(ImageConverter.toBitmap(drawable!!))
                    qrAvatar.setBorderColor(Color.WHITE)
                    qrAvatar.setBorderWidth(12f)
                    qrAvatar.isOval = true
                }

                override fun onLoadingFailed(e: Exception?) {
                    qrAvatar.visibility = View.GONE
                }

            })

        }
    }

    private fun getQrImageSize(): Int {
        val layout = contentView
        // Uses the smaller side: a 1000×800 view gives 800, scaled by 0.7 to 560 pixels.
        val size = if (layout.measuredHeight > layout.measuredWidth) layout.measuredWidth else layout.measuredHeight
        return (size * QR_SIZE_PERCENT).toInt()
    }

    companion object {
        const val EXTRA_QR_CODE = "ScannerQrFragment#QRData"
        const val EXTRA_QR_EMBEDDED_IMAGE_URL = "ScannerQrFragment#AvatarUrl"
        private const val QR_SIZE_PERCENT = 0.7f
    }
}
