package info.torvevan.droid

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

class AboutActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      AboutScreen()
    }
  }

  @Composable
  fun AboutScreen() {
    // starts true; cleared after a short delay so the sections below animate in
    var hidden by remember { mutableStateOf(true) }
    // The sections are shown only while hidden is false, so the first frame draws them hidden.
    // Clearing the flag after the delay is what makes the enter animations run. Unit as the key
    // runs this once while the composable stays in the tree, not on every recomposition.
    LaunchedEffect(Unit) {
      // Each enter transition lasts 500 ms, so the screen is fully shown about 1.1 s after
      // opening.
      delay(600)
      hidden = false
    }

    // Density is read here because the initialOffsetY lambdas cannot read composition locals. At
    // density 2.0, 180.dp becomes 360 px.
    val density = LocalDensity.current

    // Weights of 0.3, 1 and 0.3 split the height, so the text gets 1/1.6, about 62%.
    Column(
      modifier = Modifier
        .background(Color.Black)
        .fillMaxSize(),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {

      // --- 1) Logo, slides in from below and fades in ---
      AnimatedVisibility(
        visible = !hidden,
        modifier = Modifier.weight(0.3f),
        enter = slideInVertically(
          animationSpec = keyframes { durationMillis = 500 },
          initialOffsetY = { with(density) { 180.dp.roundToPx() } },
        ) + fadeIn(
          animationSpec = keyframes { durationMillis = 500 },
          initialAlpha = 0.1f,
        ),
        exit = fadeOut(),
      ) {
        Image(
          painter = painterResource(R.drawable.mapcaminfo),
          contentDescription = "logo",
          modifier = Modifier
            .weight(0.5f)
            .padding(vertical = 36.dp),
        )
      }

      // --- 2) About text, slides in from above and fades in ---
      AnimatedVisibility(
        visible = !hidden,
        modifier = Modifier.weight(1f),
        enter = slideInVertically(
          animationSpec = keyframes { durationMillis = 500 },
          initialOffsetY = { -with(density) { 180.dp.roundToPx() } },
        ) + fadeIn(
          animationSpec = keyframes { durationMillis = 500 },
          initialAlpha = 0.1f,
        ),
        exit = fadeOut(),
      ) {
        // The text scrolls on its own, so long text stays inside its weighted share of the height.
        Text(
          text = getString(R.string.about),
          color = Color.White,
          modifier = Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 36.dp),
          textAlign = TextAlign.Left,
          overflow = TextOverflow.Visible
        )
      }

      // --- 3) Bottom section, slides in from below and fades in ---
      AnimatedVisibility(
        visible = !hidden,
        modifier = Modifier.weight(0.3f),
        enter = slideInVertically(
          animationSpec = keyframes { durationMillis = 500 },
          initialOffsetY = { with(density) { 180.dp.roundToPx() } },
        ) + fadeIn(
          animationSpec = keyframes { durationMillis = 500 },
          initialAlpha = 0.1f,
        ),
        exit = fadeOut(),
      ) {

      }
    }
  }
}
