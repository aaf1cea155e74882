/*
 * Shows a five-page onboarding pager with next and previous buttons and a progress bar that
 * follows swiping. onCreate inflates the binding and then calls setupViewPager, which builds the
 * page fragments, installs them through FragmentPagerListAdapter and attaches the listeners. A
 * "help" intent extra changes what happens at the ends. Without it, finishing the last page
 * records that the first launch is done and opens MainActivity. With it, the screen just closes,
 * and pressing previous on the first page also closes it.
 */
package com.example.autoclicker.presentation.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.autoclicker.binding.ActivityIntroBinding
import com.example.autoclicker.ui.adapter.FragmentPagerListAdapter
import com.example.autoclicker.fragment.BindingFragment
import com.example.autoclicker.util.AppUtil
import com.plitto.autoscroll.autoclicker.R

class IntroActivity : AppCompatActivity() {

    lateinit var binding: ActivityIntroBinding

    private fun setupViewPager() {
        val fragmentList = ArrayList<Fragment>()
        //Adding fragments
        fragmentList.add(BindingFragment.newInstance(R.layout.fragment_intro_ss))
        fragmentList.add(BindingFragment.newInstance(R.layout.fragment_intro_xm))
        fragmentList.add(BindingFragment.newInstance(R.layout.fragment_intro_guide))
        fragmentList.add(BindingFragment.newInstance(R.layout.fragment_intro_click))
        fragmentList.add(BindingFragment.newInstance(R.layout.fragment_intro_swipe))

        //Preparing adapter
        val fragmentManager = supportFragmentManager
        val adapter = FragmentPagerListAdapter(fragmentManager)
        adapter.setFragments(fragmentList)
        binding.introViewpager.adapter = adapter
        // Progress counts hundredths of a page: with 5 pages, max is 400, and being halfway
        // between pages 1 and 2 gives 1*100+50 = 150.
        binding.introProcess.max = (adapter.count - 1) * 100

        binding.introViewpager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    binding.introProcess.progress = position * 100 + (positionOffset * 100).toInt()
                }

                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageSelected(position: Int) {
                    // Change next button to done when at the last page
                    binding.introNext.setImageResource(
                        if (position + 1 >= adapter.count) R.drawable.ic_check_24 else R.drawable.ic_next_24
                    )
                }
            }
        )

        binding.introNext.setOnClickListener {
            // currentItem is zero-based, so on index 4 of 5 the sum 5 is not below count and the
            // else branch runs.
            if ((binding.introViewpager.currentItem + 1) < adapter.count) {
                binding.introViewpager.currentItem = binding.introViewpager.currentItem + 1
            }
            // At the last page, leave the intro
            else {
                if (!intent.hasExtra("help")) { // not opened as help
                    AppUtil.markFirstTimeOpenDone(this)
                    startActivity(Intent(this, MainActivity::class.java))
                }
                finish()
            }
        }

        binding.introPrevious.setOnClickListener {
            if ((binding.introViewpager.currentItem - 1) >= 0) {
                binding.introViewpager.setCurrentItem(binding.introViewpager.currentItem - 1, true)
            } else {
                // If opened as help, then exit
                if (intent.hasExtra("help")) finish()
            }
        }
    }

    /**
     * Back steps one page towards the start and leaves the activity only from the first page,
     * whether or not the help extra is present.
     */
    override fun onBackPressed() {
        if ((binding.introViewpager.currentItem - 1) >= 0) {
            binding.introViewpager.setCurrentItem(binding.introViewpager.currentItem - 1, true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // binding must be assigned before this call, because setupViewPager and the listeners it
        // installs read it.
        setupViewPager()

    }
}
