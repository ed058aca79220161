/*
 * Displays one image whose source string comes from the fragment arguments. new stores the string
 * under "arg_image", the lazy image property reads it back, and onResume loads it with Glide into
 * the thumbnail, with a placeholder drawable set for the load.
 */
package it.mediaset.radio105.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide

import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.FragmentImageBinding
import it.mediaset.radio105.fragment.BaseFragment

class ImageFragment : BaseFragment() {

    private var _binding: FragmentImageBinding? = null

    override val paddingForPlayerWidget: Boolean
        get() = false

    /**
     * Read on first access and then cached. It is null when there are no arguments or a null image
     * was passed to new.
     */
    val image by lazy {
        arguments?.getString("arg_image")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentImageBinding.inflate(layoutInflater, container, false)

        return _binding!!.root
    }

    override fun onResume() {
        super.onResume()

        // An empty string is passed to Glide as null, so it is handled like a missing image rather
        // than loaded as an empty path.
        _binding?.let { binding ->
            Glide
                .with(requireActivity())
                .load(if (image.isNullOrEmpty()) null else image)
                .placeholder(R.drawable.cover_placeholder)
                .into(binding.imageThumb)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun new(
            image: String?
        ): ImageFragment = ImageFragment().apply {
            arguments = Bundle().apply {
                putString("arg_image", image)
            }
        }
    }
}
