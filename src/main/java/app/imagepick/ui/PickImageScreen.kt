/*
 * Builds a Compose screen where the user picks one photo from a horizontal row of tiles, either a
 * built-in placeholder or an image uploaded from the camera or gallery, and then continues with
 * it. showPickImageScreen owns the flow: it reads the tiles and the current selection from
 * PickImageViewModel, draws each tile with showPhotoItem, and opens the showSourcePicker sheet
 * when the empty upload tile is tapped. A camera or gallery result goes through
 * FileUtils.copyUriToPath on the IO dispatcher. Back on the main thread the path is stored, the
 * upload tile is selected and onImageCrop is called. showBestResult is a tip card with no state of
 * its own.
 */
package app.imagepick.ui

import android.net.Uri
import android.os.Environment
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import com.zenmevia.aimusic.ui.video_clip.pick_image.PhotoSource
import com.zenmevia.aimusic.ui.video_clip.pick_image.PickImageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zenmevia.aimusic.R
import app.resources.StringIds
import components.SheetHeader
import app.progress.ProgressStep
import app.ui.general.CreateSongButton
import app.ui.general.createPickImageIntent
import app.ui.general.rememberImagePickerLauncher
import app.utils.PermissionUtils
import app.workflow.ProcessType
import java.io.File
import videoclip.progressui.ProgressBarWithText

/**
 * Draws a static tip card: a title, a faded description, a sample image and an info row. It takes
 * no parameters and reads no state.
 */
@Composable
fun showBestResult() {
  // Modifier order matters here. The first padding makes a 20dp horizontal margin outside the
  // card, background and border share the 12dp shape, and the last padding insets the content by
  // 20dp.
  Column(
    modifier = Modifier.fillMaxWidth()
      .padding(horizontal = 20.dp)
      .background(
        MaterialTheme.colorScheme.background,
        RoundedCornerShape(12.dp)
      )
      .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(12.dp))
      .padding(20.dp)
  ) {

    Text(
      text = stringResource(StringIds.for_best_result),
      modifier = Modifier.fillMaxWidth(),
      color = Color.White,
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.titleMedium
    )
    // Halving the alpha makes the subtitle read as secondary to the title above it.
    Text(
      text = stringResource(StringIds.for_best_result_desc),
      color = Color
        .White
        .copy(alpha = 0.5f),
      modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 4.dp),
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.bodySmall
    )
    // FillWidth scales the image to the card width and lets its height follow the aspect ratio.
    Image(
      painter = painterResource(R.drawable.img_best_result),
      contentDescription = null,
      modifier = Modifier.fillMaxWidth()
        .padding(top = 12.dp),
      contentScale = ContentScale.FillWidth
    )

    Spacer(modifier = Modifier.height(6.dp))
    // The info row has its own rounded surfaceVariant background, so it stands apart from the card
    // behind it.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .background(
          MaterialTheme.colorScheme.surfaceVariant,
          RoundedCornerShape(12.dp)
        )
        .padding(12.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Image(
        painter = painterResource(R.drawable.ic_info_best_result),
        contentDescription = null
      )
      Text(
        text = stringResource(StringIds.for_best_result_desc2),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall
      )
    }

  }
}

/**
 * Draws one 140dp tile in one of three looks: an empty upload slot, a filled upload slot with a
 * remove button, or a non-upload tile showing its placeholder drawable.
 */
@Composable
fun showPhotoItem(
  photo: PhotoSource,
  selectedPhoto: PhotoSource? = null,
  onEmptyClick: () -> Unit = {},
  onRemove: (PhotoSource) -> Unit = {},
  onPhotoClick: (PhotoSource) -> Unit = {}
) {
  // Selection is matched by type only, so the upload tile stays highlighted after its path
  // changes. With no selection, the null type never matches and the border stays transparent.
  val borderColor = if (
    photo.type == selectedPhoto?.type
  ) {
    Color.White
  } else {
    Color.Transparent
  }

  // clickable comes after the 8dp padding, so only the inner area reacts to taps, while the border
  // is drawn at the full 140dp edge.
  Column(
    modifier = Modifier
      .width(140.dp)
      .height(140.dp)
      .background(
        MaterialTheme.colorScheme.surfaceVariant,
        RoundedCornerShape(12.dp)
      )
      .border(1.dp, borderColor, RoundedCornerShape(12.dp))
      .padding(8.dp)
      .clickable {
        // An empty upload slot opens the source picker instead of selecting it
        if (photo.type == PhotoType.UploadPhoto && photo.path == null) {
          onEmptyClick()
        } else {
          onPhotoClick(photo)
        }
      },
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    if (photo.type == PhotoType.UploadPhoto) {
      if (photo.path == null) {
        Image(
          painter = painterResource(R.drawable.ic_upload_photo),
          contentDescription = null,
          modifier = Modifier.padding(vertical = 4.dp)
        )
        Text(
          text = stringResource(StringIds.tap_here_to_upload_an_image),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp),
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.bodySmall
        )
      } else {
        // The remove icon sits over the image's top-end corner. Its own clickable takes the tap,
        // so pressing it calls onRemove rather than the tile's onPhotoClick.
        photo.path?.let { path ->
          Box(modifier = Modifier.fillMaxSize()) {
            AsyncImage(
              model = path,
              contentDescription = null,
              modifier = Modifier.fillMaxSize()
            )
            Image(
              painter = painterResource(R.drawable.ic_photo_source_remove),
              contentDescription = null,
              modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp)
                .clickable { onRemove(photo) },
              alignment = Alignment.TopEnd
            )
          }
        }
      }
    } else {
      // A non-upload tile with a null placeHolder renders as an empty rounded box.
      photo.placeHolder?.let {
        Image(
          painter = painterResource(it),
          contentDescription = null,
          contentScale = ContentScale.Crop
        )
      }
    }
  }
}

/**
 * Holds only the sheet visibility and the pending camera Uri. The photo list, the selection and
 * the image path all live in the view model, and this function changes them through its methods.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showPickImageScreen(
  paddingValues: PaddingValues,
  workFlowName: String,
  onBack: () -> Unit = {},
  onImageCrop: (imagePath: String) -> Unit,
  onContinue: (PhotoSource) -> Unit = {},
  viewModel: PickImageViewModel = viewModel()
) {
  val photos = viewModel.photos
  var sourcePickerVisible by remember { mutableStateOf(false) }
  // TakePicture reports only a Boolean, so the target Uri must be kept here to read the photo
  // afterwards. rememberSaveable keeps it if the activity is recreated while the camera app is
  // open.
  var cameraUri by rememberSaveable { mutableStateOf<Uri?>(null) }
  val scope = rememberCoroutineScope()
  val context = LocalContext.current

  // Selects the tapped source and then branches on what the view model actually stored. A
  // placeholder selection gets its path resolved in the background; any other selection passes its
  // path, or null, straight to setImagePath.
  val onPhotoSelected: (PhotoSource?) -> Unit = { source ->
    viewModel.selectPhoto(source)
    val selected = viewModel.selectedPhoto
    if (selected?.placeHolder != null) {
      // Placeholder photos are resolved to a file path off the main thread
      scope.launch(Dispatchers.IO) {
        val path = FileUtils.loadPlaceholderPath(context, selected.placeHolder)
        withContext(Dispatchers.Main) {
          // Drops a stale result. For example, if the user taps PHOTO1 and then PHOTO2 before
          // PHOTO1's path loads, the selection no longer equals the captured one, so the late path
          // is not applied.
          if (viewModel.selectedPhoto == selected) viewModel.selectPhoto(selected.copy(path = path))
        }
      }
    } else {
      viewModel.setImagePath(source?.path)
    }
  }

  // Runs once when the screen enters composition. If the view model already holds a placeholder
  // selection with no path, it is resolved through the same path as a tap.
  LaunchedEffect(Unit) {
    if (viewModel.selectedPhoto?.path == null && viewModel.selectedPhoto?.placeHolder != null) {
      onPhotoSelected(viewModel.selectedPhoto)
    }
  }

  // The callback gets a null uri when the user backs out of the picker, and then only the sheet is
  // closed.
  val galleryLauncher = rememberImagePickerLauncher { uri ->
    if (uri == null) {
      sourcePickerVisible = false
      return@rememberImagePickerLauncher
    }
    // The sheet stays open until the copy finishes, and it is closed on the main thread together
    // with the state updates.
    scope.launch(Dispatchers.IO) {
      val path = FileUtils.copyUriToPath(context, uri)
      withContext(Dispatchers.Main) {
        sourcePickerVisible = false
        if (!path.isNullOrBlank()) {
          viewModel.setImagePath(path)
          // The path is stored before the upload tile is selected. The tile is the first entry in
          // photos with type UploadPhoto, or null if there is none.
          viewModel.selectPhoto(viewModel.photos.firstOrNull { it.type == PhotoType.UploadPhoto })
          onImageCrop(path)
        }
      }
    }
  }

  // success is false when the camera is cancelled or no picture was saved. In that case nothing is
  // read from cameraUri.
  val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
    if (!success) {
      sourcePickerVisible = false
      return@rememberLauncherForActivityResult
    }
    // With no pending Uri there is nothing to copy, so the run branch only closes the sheet.
    cameraUri?.let { uri ->
      scope.launch(Dispatchers.IO) {
        val path = FileUtils.copyUriToPath(context, uri)
        withContext(Dispatchers.Main) {
          sourcePickerVisible = false
          if (!path.isNullOrBlank()) {
            viewModel.setImagePath(path)
            viewModel.selectPhoto(viewModel.photos.firstOrNull { it.type == PhotoType.UploadPhoto })
            onImageCrop(path)
          }
        }
      }
    } ?: run {
      sourcePickerVisible = false
    }
  }

  // Only the bottom of the outer paddingValues is applied here. The top-bar inset arrives as
  // padding and is applied to the Column below.
  Scaffold(
    modifier = Modifier
      .fillMaxSize()
      .padding(bottom = paddingValues.calculateBottomPadding()),
    topBar = {
      TopAppBar(
        title = {},
        navigationIcon = {
          IconButton(
            onClick = onBack,
            modifier = Modifier.size(50.dp)
          ) {
            Icon(
              imageVector = Icons.AutoMirrored.Filled.ArrowBack,
              contentDescription = null
            )
          }
        },
        colors = TopAppBarDefaults.topAppBarColors(
          containerColor = MaterialTheme.colorScheme.background
        )
      )
    }
  ) { padding ->
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(padding)
    ) {
      // Single workflows count every ProgressStep entry; the others have three steps.
      ProgressBarWithText(
        currentState = ProgressStep.Progress2,
        total = if (ProcessType.isSingle(workFlowName)) ProgressStep.entries.size else 3,
      )

      // This spacer and the two weight(1f) spacers below split the leftover height equally around
      // the tile row and the tip card.
      Spacer(modifier = Modifier.weight(1f))

      Text(
        text = stringResource(StringIds.choose_photo),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 20.dp, vertical = 8.dp),
        style = MaterialTheme.typography.bodySmall
      )
      LazyRow(
        modifier = Modifier
          .padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
      ) {
        // Tiles are keyed by type name, so each type may appear only once in photos, because
        // LazyRow rejects duplicate keys. Stable keys also keep each tile's state tied to its type
        // when the list changes.
        items(
          photos, key = { it.type.name }) { photo ->
          showPhotoItem(
            photo = photo,
            selectedPhoto = viewModel.selectedPhoto,
            onEmptyClick = { sourcePickerVisible = true },
            onRemove = {
              viewModel.removeImage()
              if (viewModel.selectedPhoto?.type == PhotoType.UploadPhoto) {
                // After the upload image is removed, a selected upload tile falls back to PHOTO1
                // from photoSources, and its placeholder path is then resolved. If there is no
                // PHOTO1, the selection becomes null and Continue is disabled.
                onPhotoSelected(
                  viewModel.photoSources.firstOrNull { source -> source.type == PhotoType.PHOTO1 }
                )
              }
            },
            onPhotoClick = onPhotoSelected
          )
        }
      }

      Spacer(modifier = Modifier.weight(1f))

      showBestResult()

      Spacer(modifier = Modifier.weight(1f))

      // Continue is enabled only while a photo is selected, and onClick checks the selection again
      // before passing it on.
      CreateSongButton(
        textRes = StringIds.btn_continue,
        enabled = viewModel.selectedPhoto != null,
        tapped = false,
        onClick = {
          viewModel.selectedPhoto?.let { onContinue(it) }
        }
      )

      // Although it is called inside the Column, the picker shows as a modal sheet and only while
      // sourcePickerVisible is true. Both buttons close it before asking for permission.
      showSourcePicker(
        visible = sourcePickerVisible,
        onDismiss = { sourcePickerVisible = false },
        onCamera = {
          sourcePickerVisible = false
          PermissionUtils.requestCameraPermission(context) {
            // The camera writes into a temp file shared through the FileProvider
            val image = File.createTempFile(
              "video_clip_temp_image",
              ".jpg",
              context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
            // The authority must match a FileProvider declared in the manifest as packageName plus
            // ".provider". If it does not, getUriForFile throws.
            val uri = FileProvider.getUriForFile(
              context,
              context.packageName + ".provider",
              image
            )

            // The Uri is saved before launching so the TakePicture callback can read the written
            // file.
            cameraUri = uri
            cameraLauncher.launch(uri)
          }
        },
        onGallery = {
          sourcePickerVisible = false
          PermissionUtils.requestMediaPermissions(
            context,
            { galleryLauncher.launch(createPickImageIntent()) },
            "image"
          )
        }
      )
    }
  }
}

/**
 * A stateless sheet whose visibility belongs to the caller. A swipe or a tap outside calls
 * onDismiss, and the caller must set visible to false for the sheet to leave the composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showSourcePicker(
  visible: Boolean,
  onDismiss: () -> Unit = {},
  onCamera: () -> Unit = {},
  onGallery: () -> Unit = {}
) {
  // The state is created outside the if, so it stays remembered across compositions even while the
  // sheet is hidden.
  val sheetState = rememberModalBottomSheetState()
  if (visible) {
    ModalBottomSheet(
      onDismissRequest = onDismiss,
      sheetState = sheetState
    ) {
      SheetHeader()
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top
      ) {
        Text(
          text = stringResource(StringIds.upload_image),
          color = Color.White,
          style = MaterialTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.height(24.dp))
        // A 1dp full-width box filled with the outline color draws the divider between the title
        // and the buttons.
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(MaterialTheme.colorScheme.outline)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Button(
          onClick = onCamera,
          modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
          shape = RoundedCornerShape(8.dp),
          colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.outlineVariant,
            contentColor = Color.White
          )
        ) {
          Text(text = stringResource(R.string.take_photo))
        }
        Button(
          onClick = onGallery,
          modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
          shape = RoundedCornerShape(8.dp),
          colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.outlineVariant,
            contentColor = Color.White
          )
        ) {
          Text(text = stringResource(StringIds.choose_from_gallery))
        }
      }
    }
  }
}
