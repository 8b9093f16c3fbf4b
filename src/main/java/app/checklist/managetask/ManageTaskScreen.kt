package app.checklist.managetask

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import net.wellavik.launcher.R
import app.ui.composables.CorporateLoading
import checklist.taskview.ManageTaskView
import com.bravatec.android.lib.base.classes.ViewState
import managetask.composables.ManageNewTaskScreenForm

/**
 * Builds the task-editing screen around the given view model, while the caller supplies the bar
 * title and what happens on back.
 */
@Composable
fun ManageNewTaskScreen(viewModel: ManageTaskView, title: String, onBackClicked: () -> Unit) {
    // The view model's state is collected here into Compose State so each new value recomposes the
    // readers; the State object itself is passed down and read only inside ScreenContent.
    val state = viewModel.getState().collectAsState()

    // Scaffold hands the content an innerPadding that reserves room for the top bar, so the
    // content must apply it or the form would sit under the bar.
    Scaffold(
        topBar = {
            TopBar(
                title = title,
                onBackClicked = onBackClicked
            )
        },
        content = { innerPadding ->
            ScreenContent(
                viewModel = viewModel,
                state = state,
                innerPadding = innerPadding
            )
        }
    )
}

@Composable
private fun ScreenContent(
    viewModel: ManageTaskView,
    state: State<ViewState?>,
    innerPadding: PaddingValues
) {
    // Padding is applied before the background, so the coloured area begins below the bar and
    // fills the rest of the screen; the Box stacks its children in the order written.
    Box(
        modifier = Modifier
            .padding(innerPadding)
            .fillMaxSize()
            .background(colorResource(R.color.manage_task_background))
    ) {
        // Every edit event goes straight to a view model setter by method reference. A null date
        // from getDate() reaches the form as a null defaultDate, and viewState is re-read on each
        // recomposition.
        ManageNewTaskScreenForm(
            detail = viewModel.getTaskDetail(),
            categoryTitle = stringResource(R.string.manage_task_default_title),
            defaultDate = viewModel.getDate()?.time,
            viewState = state.value,
            onTitleChanged = viewModel::setTitle,
            onDescriptionChanged = viewModel::setDescription,
            onCategorySelected = viewModel::setCategory,
            onPeriodSelected = viewModel::setPeriod,
            onDateSelected = viewModel::setDate,
            onAction = viewModel::submit
        )

        // Drawn after the form, so it appears on top of it, centred; it shows only for
        // ViewState.Loading, and any other state, including null, hides it.
        CorporateLoading(
            visible = state.value is ViewState.Loading,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

/**
 * The opt-in is needed because Material3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBar(title: String, onBackClicked: () -> Unit) {
    // Both container colours are transparent, so the bar gets no fill of its own, whether or not
    // content scrolls beneath it.
    TopAppBar(
        title = { Title(title) },
        navigationIcon = {
            NavigationIcon(onBackClicked = onBackClicked)
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent
        )
    )
}

@Composable
private fun Title(title: String) {
    // The dimen's numeric value is reused as sp, so a 20dp resource gives 20sp text; long titles
    // stay on one line and end with an ellipsis.
    Text(
        text = title,
        color = colorResource(R.color.manage_task_toolbar_title),
        fontSize = dimensionResource(R.dimen.manage_task_toolbar_title_size).value.sp,
        fontFamily = FontFamily(Font(R.font.manage_task_toolbar_title_font)),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
private fun NavigationIcon(onBackClicked: () -> Unit) {
    // The AutoMirrored arrow flips to point the other way in right-to-left layouts.
    IconButton(
        onClick = onBackClicked,
        content = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null
            )
        }
    )
}
