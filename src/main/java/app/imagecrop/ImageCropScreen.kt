/*
 * Shows a screen for cropping an image file, with a CropImageView from the Android-Image-Cropper
 * library, a row of action buttons, a bottom-sheet ratio picker and a save button. The cropper is
 * made once by AndroidView and kept in a one-slot array, so click handlers can call it directly.
 * The Compose state ratioIndex feeds the AndroidView update block, which then applies the ratio.
 * The Size sheet is shown through showSizeDialog, and its result updates the actions list and
 * ratioIndex. Saving crops the current view, writes the bitmap in a coroutine and reports the
 * returned path.
 */
package app.imagecrop

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import components.SheetHeader
import app.resources.StringIds
import com.zenmevia.aimusic.ui.video_clip.file.FileUtils
import com.canhub.cropper.CropImageView
import kotlinx.coroutines.launch
import java.io.File

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun ImageCropScreen(
    paddingValues: PaddingValues,
    filePath: String,
    onCropCompleted: (String) -> Unit,
    onNavigationBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Holds the cropper view created by AndroidView; not observed by composition
    val views = remember { arrayOfNulls<CropImageView>(1) }
    // Index into presets; 0 is the free entry, so the cropper starts unlocked.
    var ratioIndex by remember { mutableIntStateOf(0) }
    var rotatedDegrees by remember { mutableIntStateOf(0) }
    // Actions listed here are drawn as selected, in primary colour, by the button row.
    val actions = remember { mutableStateListOf<CropAction>() }
    var showSizeDialog by remember { mutableStateOf<Boolean>(false) }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = paddingValues.calculateBottomPadding()),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        onClick = onNavigationBack,
                        modifier = Modifier.size(50.dp),
                    ) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = null,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                ),
            )
        }) { innerPadding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AndroidView(
                factory = { context: Context ->
                    CropImageView(context).apply {
                        // This runs once when the view is created, which is why the click handlers
                        // below can use views[0]!!. They are only reachable after this composable
                        // has laid out the AndroidView.
                        views[0] = this
                        // The listener fires after the asynchronous load started by loadImage. A
                        // load that ends with an error leaves rotatedDegrees unchanged.
                        setOnSetImageUriCompleteListener { view, _, error ->
                            if (error == null) {
                                rotatedDegrees = view.rotatedDegrees
                            }
                        }
                        // View.post queues the load on the view's message queue, so it runs after
                        // the factory returns rather than during view creation.
                        post { loadImage(filePath) }
                    }

                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                update = { view ->
                    val ratio = presets[ratioIndex]
                    if (ratio.x == 0 && ratio.y == 0) {
                        view.setFixedAspectRatio(false)
                    } else {
                        view.setFixedAspectRatio(true)
                        view.setAspectRatio(ratio.x, ratio.y)
                    }
                },
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each enum entry gets one equally weighted button, so adding an entry narrows all
                // of them.
                CropAction.entries.forEach { action ->
                    val selected = actions.contains(action)
                    Button(
                        onClick = {
                            when (action) {
                                // Each tap adds 90 degrees to the view's own rotation. Only the
                                // view's value is read back, by Reset.
                                CropAction.Rotate -> views[0]!!.rotateImage(90)
                                // Reset clears the highlighted actions, returns to the free preset
                                // and unlocks the crop window. It then rotates by the negative of
                                // the current rotation, so 270 becomes 0.
                                CropAction.Reset -> {
                                    actions.clear()
                                    ratioIndex = 0
                                    // Setting ratioIndex to 0 only reaches the view on the next
                                    // update pass, so the crop window is unlocked here at once as
                                    // well.
                                    views[0]!!.setFixedAspectRatio(false)
                                    views[0]!!.rotateImage(-views[0]!!.rotatedDegrees)
                                }

                                else -> {
                                    actions.add(action)
                                    showSizeDialog = true
                                }
                            }
                        },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.surface,
                            contentColor = if (selected) MaterialTheme.colorScheme.primary else Color.White,
                        ),
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 4.dp, vertical = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = painterResource(action.icon),
                                contentDescription = null,
                                colorFilter = ColorFilter.tint(
                                    if (selected) MaterialTheme.colorScheme.primary else Color.White
                                ),
                            )
                            Text(
                                text = stringResource(action.label),
                                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                maxLines = 1,
                                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium),
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                onClick = {
                    views[0]?.getCroppedImage()?.let { bitmap ->
                        scope.launch {
                            // onCropCompleted is called only when saveToFile returns a non-null
                            // path. Otherwise the screen stays as it is, with no message.
                            FileUtils.saveToFile(bitmap, filePath)?.let { path ->
                                onCropCompleted(path)
                            }
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.background,
                ),
            ) {
                Text(text = stringResource(StringIds.save))
            }
        }
    }

    // The sheet is part of the composition only while this flag is true. Each callback result
    // clears the flag, which removes the sheet.
    if (showSizeDialog) {
        SizeDialog(
            onSizeSelected = { size ->
                if (size == null) {
                    // A null result means the sheet was dismissed without a choice. Every Size
                    // entry is then removed, which also drops any entry added when the button was
                    // tapped.
                    actions.removeAll { it == CropAction.Size }
                } else {
                    actions.add(CropAction.Size)
                    // The chosen ratio is one of the presets objects, so indexOf finds its
                    // position. Changing ratioIndex then makes the AndroidView update block apply
                    // it.
                    ratioIndex = presets.indexOf(size)
                }
                showSizeDialog = false
            }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SizeDialog(
    onSizeSelected: (CropRatio?) -> Unit = {},
) {
    // With skipPartiallyExpanded false, the sheet may rest at a half-open height before it is
    // fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    ModalBottomSheet(
        onDismissRequest = { onSizeSelected(null) },
        sheetState = sheetState
    ) {
        SheetHeader()
        Text(
            text = stringResource(StringIds.choose_size),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color.White,
            style = MaterialTheme.typography.headlineSmall,
        )
        Spacer(modifier = Modifier.height(16.dp))
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface
        )
        Spacer(modifier = Modifier.height(16.dp))
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One row for each preset, in list order, so the free option is always at the top.
            items(presets) { ratio ->
                SizeDialogItem(
                    ratio = ratio,
                    onClick = { onSizeSelected(ratio) }
                )
            }
        }
    }
}

@Composable
fun SizeDialogItem(
    ratio: CropRatio,
    onClick: () -> Unit = {},
) {
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surface,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Text(
            text = stringResource(ratio.label),
            modifier = Modifier.padding(4.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * setImageUriAsync loads the file in the background, and its result arrives through the completion
 * listener set in the factory. The ratio lock is turned off straight after the load starts.
 */
private fun CropImageView.loadImage(path: String) {
    setImageUriAsync(Uri.fromFile(File(path)))
    setFixedAspectRatio(false)
}

/**
 * Each entry pairs a label string with an x:y aspect ratio. The first entry, 0:0, stands for free
 * cropping. ratioIndex and the sheet both depend on this order and on these exact instances.
 */
private val presets = listOf(
    CropRatio(StringIds.free, 0, 0),
    CropRatio(StringIds.square, 1, 1),
    CropRatio(StringIds.story, 4, 3),
    CropRatio(StringIds.widescreen, 16, 9),
)
