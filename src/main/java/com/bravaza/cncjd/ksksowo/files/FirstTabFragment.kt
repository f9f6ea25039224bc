package com.bravaza.cncjd.ksksowo.files

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bs.player.yese.R

/** The first tab: private pictures, private videos and the phone's videos. */
class FirstTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_first, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.ll_picture).setOnClickListener { openBrowser(1) }
        view.findViewById<View>(R.id.ll_video).setOnClickListener { openBrowser(2) }
        view.findViewById<View>(R.id.ll_phone_video).setOnClickListener {
            startActivity(Intent(requireContext(), VideoListActivity::class.java))
        }
    }

    private fun openBrowser(fileType: Int) {
        startActivity(Intent(requireContext(), FileBrowserActivity::class.java).putExtra("file_type", fileType))
    }
}
