/*
 * Lets the user tune two drawing settings kept on the application object, pen size and color
 * variation, and offers links out to store pages. onCreate copies the current values from
 * MyApplication into two seek bars, then attaches listeners that write a bar's value back and save
 * it only when the finger lifts, so a drag does not save on every step. A reset button writes
 * fixed defaults both to the bars and to the application before saving.
 */
package jp.garneza.impressionismnow

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.ControlsBinding

class SettingActivity : AppCompatActivity() {
    private lateinit var binding: ControlsBinding

    // Remembers the last value and stores it as the pen size once the bar is released
    class FirstSeekBarListener(private val app:MyApplication):SeekBar.OnSeekBarChangeListener{
        private var progress = 0
        /**
         * Also fires when the reset button sets progress in code, so the cached value follows the
         * bar even without a touch.
         */
        override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
            progress = value
        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // Reseeds the cache from the bar at touch start, so a tap with no movement saves the
            // bar's current value rather than the initial 0.
            progress = seekBar.progress
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            app.paintPenSize = progress
            app.savePreferences()
        }
    }

    // Remembers the last value and stores it as the color variation once the bar is released
    class SecondSeekBarListener(private val app:MyApplication):SeekBar.OnSeekBarChangeListener{
        private var progress = 0
        override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
            progress = value
        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            progress = seekBar.progress
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            app.colorVariation = progress
            app.savePreferences()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ControlsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        val app = application as MyApplication
        val penSize = app.paintPenSize
        val colorVariation = app.colorVariation
        // The bars are filled before the listeners are attached, so loading the stored values does
        // not pass through the listeners.
        binding.seekBar1.progress = penSize
        binding.seekBar2.progress = colorVariation
        binding.seekBar1.setOnSeekBarChangeListener(FirstSeekBarListener(app))
        binding.seekBar2.setOnSeekBarChangeListener(SecondSeekBarListener(app))
        binding.button3.setOnClickListener {
            // Setting progress in code triggers onProgressChanged but not onStopTrackingTouch, so
            // the application fields are written and saved directly below.
            binding.seekBar1.progress = 5
            binding.seekBar2.progress = 30
            app.paintPenSize = 5
            app.colorVariation = 30
            app.savePreferences()
        }
        binding.button4.setOnClickListener {
            // The market: scheme needs an app that handles it; without one startActivity throws
            // ActivityNotFoundException, and the same page is opened as a web address instead.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (ignored: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
        binding.button1.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
                )
            )
        }
        binding.button2.setOnClickListener {
            finish()
        }
    }
}
