/*
 * Shows a PDF through a PdfViewerPresenter, which is built from the navigation model carried in
 * the starting Intent. The toolbar's close icon and the menu items both feed that presenter. The
 * presenter's state is saved and restored under one Bundle key. Its navigation requests come back
 * to an inner navigator, which either shares the PDF bytes as a file or finishes the activity.
 */
package com.norvonor.veldadex.android.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.FileProvider
import app.menu.BaseVoidMenuPresenter
import app.model.OpenPdfFileNavigationModel
import app.navigation2.Navigator
import app.presenter.PdfViewerPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.PdfViewerView
import de.veldadex.ui.view.alerts.ToastView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PdfViewerActivity : ProtectedActivity() {

	companion object {
		private val navigationModelExtraKey = "PDF_NAVIGATION_MODEL_EXTRA_KEY"
		private val presenterStateKey = "PDF_VIEWER_PRESENTER_STATE_KEY"

		/**
		 * onCreate reads the model from this extra with a cast to a non-null type, so an Intent
		 * that lacks it makes that cast throw.
		 */
		fun createIntent(context: Context, navigationModel: OpenPdfFileNavigationModel): Intent = Intent(context, PdfViewerActivity::class.java).apply {
			putExtra(navigationModelExtraKey, navigationModel)
		}
	}

	/**
	 * Attached when the options menu is created and disposed in onDestroy.
	 */
	private val menuHelper = BaseVoidMenuPresenter()

	/**
	 * Nullable only until onCreate assigns it; every later callback dereferences it with !!.
	 */
	private var presenter: PdfViewerPresenter? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		setContentView(R.layout.activity_pdf_viewer)
		super.onCreate(savedInstanceState)

		Application.accessor.component.inject(this)

		setSupportActionBar(findViewById(R.id.toolbar))
		supportActionBar!!.title = ""
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close)

		val view = findViewById<PdfViewerView>(R.id.pdf_viewer_view)
		val navigationModel = intent.getSerializableExtra(navigationModelExtraKey) as OpenPdfFileNavigationModel
		presenter = PdfViewerPresenter(
			view,
			menuHelper,
			dataParkingLot,
			PdfNavigator(),
			navigationModel,
			infoAlertQueue,
			blockingScreenLoadingIndicatorManager,
			applicationContext,
			savedInstanceState?.getSerializable(presenterStateKey)
		)
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_pdf_viewer, menu)
		menuHelper.attachMenu(menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onDestroy() {
		menuHelper.dispose()
		super.onDestroy()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			// The close icon takes the same path as the back button, so the presenter can
			// intercept it first.
			android.R.id.home -> {
				onBackPressed()
				true
			}
			else -> {
				menuHelper.onMenuItemSelected(item)
			}
		}
	}

	override fun onPause() {
		super.onPause()
		presenter!!.onPause()
	}

	override fun onResume() {
		presenter!!.onResume2()
		super.onResume()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putSerializable(presenterStateKey, presenter!!.presenterState)
	}

	override fun onBackPressed() {
		// the presenter gets the back press first
		if (!presenter!!.onBackPressed3()) {
			super.onBackPressed()
		}
	}

	private inner class PdfNavigator : Navigator {
		override fun navigate(destination: Any?) {
			if (destination is OpenPdfFileNavigationModel) {
				// A null or empty ticket means there are no parked bytes, and the request does
				// nothing.
				if (!org.apache.commons.lang3.StringUtils.isEmpty(destination.fileByteParkingTicket)) {
					val cacheFolder = cacheDir
					try {
						// The file goes into the app cache with the model's fileName as its
						// prefix; the parked value must be a ByteArray, or the cast throws.
						val tempFile = File.createTempFile(destination.fileName, ".pdf", cacheFolder)
						FileOutputStream(tempFile).use { out ->
							out.write(dataParkingLot.get<Any>(destination.fileByteParkingTicket) as ByteArray)
							out.flush()
						}

						val shareIntent = Intent(Intent.ACTION_SEND)
						shareIntent.type = "application/pdf"
						// The authority has to match the app's declared FileProvider, and the read
						// grant lets the chosen app open the content URI.
						val fileUri = FileProvider.getUriForFile(this@PdfViewerActivity, "com.norvonor.veldadex.android.provider", tempFile)
						shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
						shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK)
						try {
							startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share_chooser_title)))
						} catch (e: ActivityNotFoundException) {
							// Shown when no app can take the share intent.
							infoToastQueue.showInfoType(ToastView.MessageType.EXPORT_TO_FILE_FAILED)
						}
					} catch (e: IOException) {
						// A failure while creating or writing the file is only logged, and nothing
						// is shared.
						e.printStackTrace()
					}
				}
			} else if ("NAVIGATE_CLOSE" == destination) {
				finish()
			}
		}
	}
}
