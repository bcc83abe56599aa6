/*
 * Builds the screen where the user picks a source image, a mood and a genre, and sets advanced
 * options, all backed by CreateImageViewModel state flows. An image can come from a preset chosen
 * by the view model, from a camera capture, or from the gallery. The camera path writes to a
 * FileProvider file whose Uri is kept in saveable state, because the TakePicture result only
 * reports success. A gallery pick is copied to a local path and handed to the caller through
 * onTextChanged. A bottom sheet, shown while state.showImagePicker is true, offers both sources
 * and hands the launchers down to plain helper functions.
 */
package app.create.image

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import coil.compose.AsyncImage
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import app.jalrovo.CreateImageViewModel
import app.music.prompt.Genre
import app.music.prompt.Mood
import app.ui.general.GetInspiredButton
import app.ui.general.InfoModalSheet
import app.ui.general.ItemLists
import app.ui.general.CommonImageTitleHeader
import androidx.compose.material3.BottomSheetDefaults
import app.items.LazyRowItems
import app.paywall.components.TokenConsumeScreen
import app.util.NumberFormatter.formatNumber
import app.utils.PermissionUtils
import app.ui.general.rememberImagePickerLauncher
import app.ui.general.createPickImageIntent
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateImageScreen(
    paddingValues: PaddingValues,
    viewModel: CreateImageViewModel = viewModel(),
    onTextChanged: (String) -> Unit = {}
) {
    val state by viewModel.state.collectAsState()
    val sheetState = rememberModalBottomSheetState()
    val tokenCost by viewModel.stateFlowTokenCost.collectAsStateWithLifecycle()

    val context = LocalContext.current
    val selectedMood by viewModel.selectedMood.collectAsState()
    val selectedGenre by viewModel.selectedGenre.collectAsState()
    val showSheet = remember { mutableStateOf(false) }
    // Holds the camera target Uri between launching the capture and its result; rememberSaveable
    // keeps it if the activity is recreated while the camera app is in front.
    val imageUri = rememberSaveable { mutableStateOf<Uri?>(null) }
    val scope = rememberCoroutineScope()

    // Keyed on the image fields and both selections, so it reruns whenever any of them changes: if
    // a later call leaves both image fields null, the last preset is selected again, and a null
    // mood or genre falls back to Romantic and Downtempo.
    LaunchedEffect(state.imageUri, state.imageResourceId, selectedMood, selectedGenre) {
        if (state.imageUri == null && state.imageResourceId == null) {
            viewModel.selectLastPreset()
        }
        if (selectedMood == null) viewModel.setMood(Mood.Romantic)
        if (selectedGenre == null) viewModel.setGenre(Genre.Downtempo)
    }


    // launchers
    val galleryLauncher = rememberImagePickerLauncher { uri ->
        uri?.let {
            // Runs in the composition's coroutine scope, so the copy is cancelled if the screen
            // leaves composition; a null Uri from a cancelled pick never gets here.
            scope.launch {
                val path = FileUtils.copyUriToPath(context, it)
                path?.let { resolvedPath ->
                    viewModel.clearSelection()
                    // A gallery image is not stored with setImageUri; the selection is cleared and
                    // the copied file path goes to the caller, and a null path from the copy does
                    // nothing.
                    onTextChanged(resolvedPath)
                }
            }
        }
    }

    // Camera launcher (TakePicture)
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            // The contract returns only a Boolean, so the captured image is found through the Uri
            // that captureCameraPhoto stored before launching; on failure or cancel the shown
            // image is unchanged.
            imageUri.value?.let {
                viewModel.setImageUri(it)
            }
        }
    }

    // Sheet visibility is owned by the view model flag, and dismissing it goes through
    // clearSelection rather than a local flag.
    if (state.showImagePicker) {
        ModalBottomSheet(
            onDismissRequest = { viewModel.clearSelection() },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.surfaceBright
        ) {
            // The sheet's ColumnScope is passed on so the helper can lay out its children as this
            // Column's content.
            ImageSourceSheetContent(context, cameraLauncher, galleryLauncher, imageUri, this)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            TokenConsumeScreen(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                tokenCost = tokenCost.formatNumber()
            )

            CommonImageTitleHeader(
                iconRes = R.drawable.ic_upload_image,
                titleRes = R.string.upload_the_image
            )

            // The whole 260dp card opens the picker, so a tap on the placeholder or on the image
            // both lead to the source sheet.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(260.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.surfaceBright)
                    .clickable { viewModel.showImagePicker() },
                contentAlignment = Alignment.Center
            ) {
                // Uses the same emptiness test as the effect above: only when neither a Uri nor a
                // preset resource is set is the placeholder drawn.
                if (state.imageUri == null && state.imageResourceId == null) {
                    // placeholder when no image
                    Column(
                        modifier = Modifier
                            .fillMaxHeight(0.5f)
                            .align(Alignment.Center)
                            .padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_image),
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.outlineVariant
                        )
                        Text(
                            text = stringResource(R.string.tap_here_to_upload_an_image),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp),
                            color = MaterialTheme.colorScheme.outlineVariant,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                } else {
                    // A Uri wins over a resource id when both are set; Coil accepts either type as
                    // the model.
                    AsyncImage(
                        model = state.imageUri ?: state.imageResourceId,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // Triggers the same picker as tapping the card, drawn over the image's
                    // bottom-end corner.
                    IconButton(
                        onClick = { viewModel.showImagePicker() },
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(16.dp)
                            .size(32.dp)
                            .background(
                                MaterialTheme.colorScheme.background.copy(alpha = 0.5f),
                                CircleShape
                            )
                    ) {
                        Icon(imageVector = Icons.Default.Edit, contentDescription = null)
                    }
                }

                // Declared last inside the Box, so it draws on top of the image or placeholder at
                // the bottom-start corner.
                GetInspiredButton(
                    Modifier
                        .align(Alignment.BottomStart)
                        .padding(8.dp),
                    true
                ) {
                    viewModel.onGetInspiredClick()
                }
            }
        }

        // mood section
        LazyRowItems(
            stringResource(R.string.select_mood_title),
            Mood.entries,
            selectedMood,
            { viewModel.setMood(it as Mood) }
        )

        // genre section
        LazyRowItems(
            stringResource(R.string.select_genre_title),
            Genre.entries,
            selectedGenre,
            { viewModel.setGenre(it as Genre) }
        )

        // The clear action is wired to selectCustomOptions, while apply and toggle go straight to
        // updateOptions and toggleVisibility.
        AdvancedOptionsButton(
            advancedOptions = state.advancedOptionsState,
            onToggle = viewModel::toggleVisibility,
            onApply = viewModel::updateOptions,
            onClear = viewModel::selectCustomOptions,
            isExpanded = state.advancedOptionsExpanded
        )
    }

    // The info sheet follows the local showSheet state, and its dismiss sets that state back to
    // false.
    if (isSheetVisible(showSheet)) {
        InfoModalSheet(
            paddingValues,
            ItemLists.FooterSpec,
            onDismissRequest = { setSheetVisible(showSheet, false) }
        )
    }
}

private fun isSheetVisible(state: MutableState<Boolean>): Boolean = state.value

private fun setSheetVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Writes the pending capture Uri; captureCameraPhoto calls it before the camera launch that
 * depends on it.
 */
private fun setPhotoUri(state: MutableState<Uri?>, value: Uri) {
    state.value = value
}

/**
 * Creates an empty JPEG file in the app's external Pictures folder, exposes it through
 * FileProvider, and launches TakePicture to fill it.
 */
private fun captureCameraPhoto(
    context: Context,
    cameraLauncher: ActivityResultLauncher<Uri>,
    imageUri: MutableState<Uri?>
) {
    // The yyyyMMdd_HHmmss stamp only prefixes the name; createTempFile adds its own random part,
    // so two captures within the same second still get distinct files.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
    val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    val photoFile = File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    // The authority is the package name plus ".provider"; FileProvider throws
    // IllegalArgumentException if no provider root configured under that authority covers the
    // file.
    val photoUri = FileProvider.getUriForFile(
        context,
        context.packageName + ".provider",
        photoFile
    )
    // Must happen before launch, because the result callback reads the Uri back from this state.
    setPhotoUri(imageUri, photoUri)
    cameraLauncher.launch(photoUri)
}

/**
 * The picked result arrives in the gallery launcher callback in CreateImageScreen, which copies it
 * to a local path.
 */
private fun pickFromGallery(galleryLauncher: ActivityResultLauncher<Intent>) {
    galleryLauncher.launch(createPickImageIntent())
}

/**
 * A full-width rounded button with an icon and label, both given as resource ids. Padding is
 * applied before clickable, so only the area inside the 15dp vertical padding responds to taps,
 * while the background covers the padding too.
 */
@Composable
fun ModalBottomSheetCommonButton(
    icon: Int,
    text: Int,
    onClick: () -> Unit,
    contentColor: Color = MaterialTheme.colorScheme.onSurface
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.onTertiaryFixedVariant,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(vertical = 15.dp)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                tint = contentColor
            )
            Text(
                text = stringResource(text),
                color = contentColor,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

/**
 * Lays out the image-source sheet as the receiver's Column content: a drag handle, title, divider
 * and two buttons. The camera button passes captureCameraPhoto as the callback of
 * PermissionUtils.requestCameraPermission rather than calling it directly. The gallery button
 * launches the picker intent straight away.
 */
@Composable
private fun ImageSourceSheetContent(
    context: Context,
    cameraLauncher: ActivityResultLauncher<Uri>,
    galleryLauncher: ActivityResultLauncher<Intent>,
    imageUri: MutableState<Uri?>,
    scope: ColumnScope
) = with(scope) {
    BottomSheetDefaults.DragHandle()
    Text(
        text = stringResource(R.string.upload_image),
        modifier = Modifier.padding(start = 20.dp, bottom = 24.dp),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.headlineSmall
    )
    HorizontalDivider(
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.tertiary
    )
    Column(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        ModalBottomSheetCommonButton(
            R.drawable.ic_take_photo,
            R.string.take_a_photo,
            {
                // check camera permission at runtime
                PermissionUtils.requestCameraPermission(context) {
                    captureCameraPhoto(context, cameraLauncher, imageUri)
                }
            }
        )

        ModalBottomSheetCommonButton(
            R.drawable.ic_choose_from_gallery,
            R.string.choose_from_gallery,
            { pickFromGallery(galleryLauncher) }
        )
    }
}
