/*
 * Shows a looping splash animation for the picture mode held in an activity-scoped
 * PictureViewModel. Three animators run one after another: an alpha blink, then a rotation with a
 * vertical-bias slide, then a ClipDrawable progress reveal. After a one-second pause on the view
 * lifecycle scope, the views are reset and the loop restarts. onViewCreated picks the drawables
 * for the mode, wires the buttons, and starts the loop once rotatingImage has been laid out.
 * onDestroyView tears the animators down before it drops the binding.
 */
package app.ocr.splash

import app.base.BaseOcrFragment
import listener.OnSkipListener
import app.files.PrefsStore
import app.files.LayoutWaiter
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.ClipDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.velritec.officer.R
import app.picker.PictureViewModel
import com.velritec.officer.databinding.OcrSplashBinding

class OcrSplashFragment : BaseOcrFragment() {
    // ViewBinding lives only between onCreateView/onDestroyView; binding accessors use !!.
    private var _binding: OcrSplashBinding? = null
    private val binding get() = _binding!!

    /**
     * Taken from the activity's ViewModelProvider, so this fragment reads the same pictureMode as
     * other users of that activity's PictureViewModel; updateImages and both click handlers need
     * it set first.
     */
    private lateinit var ocrViewModel: PictureViewModel

    /**
     * Set only through setListener; when null, the next button just finishes.
     */
    private var listener: OnSkipListener? = null

    // Animators played one after another in a loop
    private var alphaAnimator: ObjectAnimator? = null
    private var rotateAnimator: ValueAnimator? = null
    private var progressAnimator: ValueAnimator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OcrSplashBinding.inflate(inflater, container, false)
        ocrViewModel = ViewModelProvider(requireActivity()).get(PictureViewModel::class.java)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Listeners go before cancel, because cancel also fires onAnimationEnd, which would
        // otherwise start the next animator in the chain against a cleared binding.
        alphaAnimator?.removeAllListeners()
        progressAnimator?.removeAllListeners()
        rotateAnimator?.removeAllListeners()
        
        alphaAnimator?.removeAllUpdateListeners()
        progressAnimator?.removeAllUpdateListeners()
        rotateAnimator?.removeAllUpdateListeners()
        
        alphaAnimator?.cancel()
        progressAnimator?.cancel()
        rotateAnimator?.cancel()

        alphaAnimator = null
        progressAnimator = null
        rotateAnimator = null

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateImages()
        setupClickListeners()

        // The whole animation loop is started from this callback rather than directly, so it runs
        // only after rotatingImage has been laid out.
        LayoutWaiter.INSTANCE.whenLaidOut(arrayOf<View>(binding.rotatingImage)) {
            startAnimations()
        }
    }

    private fun startAnimations() {
        // Setup alpha animator (2 seconds)
        alphaAnimator = ObjectAnimator.ofFloat(binding.alphaView, "alpha", 0f, 1f, 0f, 1f, 0f).apply {
            // Keyframes 0,1,0,1,0 over 2000 ms give two fade-in-and-out pulses of roughly 500 ms
            // per step, ending fully transparent.
            duration = 2000
        }

        // Setup rotation animator (0.5 seconds)
        rotateAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener { animator ->
                val rotation = 20 - (animator.animatedValue as Float * 20)
                binding.rotatingImage.rotation = rotation
                binding.alphaView.rotation = rotation

                // verticalBias 从 .4 到 .5 变化
                val progressHeightRatio = 0.4f + (animator.animatedFraction * 0.1f)
                val layoutParams = binding.rotatingImage.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.verticalBias = progressHeightRatio
                binding.rotatingImage.layoutParams = layoutParams
            }
        }

        // Setup progress bar animator (1 second)
        val clipDrawable = binding.progressImage.drawable as ClipDrawable
        // ClipDrawable levels run from 0 (fully clipped) to 10000 (fully shown), so this range
        // reveals the whole image in one second.
        progressAnimator = ValueAnimator.ofInt(0, 10000).apply {
            duration = 1000
            addUpdateListener { animator ->
                val level = animator.animatedValue as Int
                clipDrawable.level = level

                // Calculate the vertical position based on the animation progress
                val progressHeight = level / 10000f * binding.progressImage.height

                // The indicator is hidden only on the final frame and is shown again on the first
                // frame of the next run.
                if (level == 10000) {
                    binding.progressIndicator.visibility = View.INVISIBLE
                } else {
                    binding.progressIndicator.visibility = View.VISIBLE
                }

                // Update the progress indicator position
                binding.progressIndicator.translationY = progressHeight
            }
        }

        // Chain the animations
        alphaAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                rotateAnimator?.start()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        rotateAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                progressAnimator?.start()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        progressAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {

                // Add delay between progress animation and reset
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(1000)
                    // Reset all views
                    resetViews()
                    // Restart the alpha animation
                    alphaAnimator?.start()

                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // Start the first animation
        alphaAnimator?.start()
    }

    /**
     * Restores the rotate and progress animators' starting state: 20 degrees, bias 0.4 and level
     * 0. Alpha is already 0 from the end of the alpha animator.
     */
    private fun resetViews() {
        // Reset rotation
        binding.rotatingImage.rotation = 20f
        binding.alphaView.rotation = 20f

        // Reset progress
        val clipDrawable = binding.progressImage.drawable as ClipDrawable
        clipDrawable.level = 0

        // Reset vertical bias
        val layoutParams = binding.rotatingImage.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.verticalBias = 0.4f
        binding.rotatingImage.layoutParams = layoutParams
    }

    private fun updateImages() {
        // Each listed mode swaps in its own rotating and progress images; only 101 and 102 also
        // reveal a hint. Any other value keeps the images from the layout.
        when (ocrViewModel.pictureMode) {
            100 -> {
                binding.rotatingImage.setImageResource(R.drawable.ocr_splash_100_rotating)
                binding.progressImage.setImageResource(R.drawable.ocr_splash_100_progress)
            }
            101 -> {
                binding.rotatingImage.setImageResource(R.drawable.ocr_splash_101_rotating)
                binding.progressImage.setImageResource(R.drawable.ocr_splash_101_progress)
                binding.hintOne.visibility = View.VISIBLE
            }
            102 -> {
                binding.rotatingImage.setImageResource(R.drawable.ocr_splash_102_rotating)
                binding.progressImage.setImageResource(R.drawable.ocr_splash_102_progress)
                binding.hintTwo.visibility = View.VISIBLE
            }
            103 -> {
                binding.rotatingImage.setImageResource(R.drawable.ocr_splash_103_rotating)
                binding.progressImage.setImageResource(R.drawable.ocr_splash_103_progress)
            }
            105 -> {
                binding.rotatingImage.setImageResource(R.drawable.ocr_splash_105_rotating)
                binding.progressImage.setImageResource(R.drawable.ocr_splash_105_progress)
            }
        }
    }

    private fun setupClickListeners() {
        binding.skipButton.setOnClickListener {
            // The key joins the mode to the prefix, e.g. "skip101", so the flag is stored
            // separately for each mode.
            PrefsStore.INSTANCE.put("skip" + ocrViewModel.pictureMode, true)
            finishOcr()
        }

        binding.nextButton.setOnClickListener {
            listener?.onSkip(ocrViewModel.pictureMode)
            finishOcr()
        }
    }

    /**
     * Returns the fragment so it can be chained onto createInstance().
     */
    fun setListener(listener: OnSkipListener): OcrSplashFragment {
        this.listener = listener
        return this
    }

    companion object Factory {
        fun createInstance(): OcrSplashFragment {
            val fragment = OcrSplashFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
