package com.example.autoclicker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * Inflates a data-binding layout whose id comes from the arguments bundle, so the id survives
 * fragment recreation.
 */
open class BindingFragment : Fragment() {

    private var binding: ViewDataBinding? = null

    private var layoutId = 0

    companion object {
        /**
         * Tạo và Khởi tạo BindingFragment
         *
         * @param layoutId ID của layout tài nguyên
         * @return Phiên bản mới của BindingFragment với layoutId được lưu trữ trong arguments
         */
        fun newInstance(layoutId: Int): BindingFragment {
            val fragment = BindingFragment()
            val args = Bundle()
            args.putInt("layout_id", layoutId)
            fragment.arguments = args
            // Setting the field directly makes layoutId valid before onCreate. onCreate then reads
            // it again from the arguments.
            fragment.setLayoutId(layoutId)
            return fragment
        }
    }

    /**
     * Đặt layoutId cho Fragment
     *
     * @param layoutId ID của layout tài nguyên
     */
    protected fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    /**
     * Phương thức vòng đời khi Fragment được tạo
     *
     * @param savedInstanceState Đối tượng chứa trạng thái trước đó (nếu có)
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment is rebuilt with no arguments to its constructor, so only
        // the bundle restores layoutId. A missing key gives 0.
        if (arguments != null) {
            // Lấy layoutId từ arguments
            layoutId = requireArguments().getInt("layout_id")
        }
    }

    /**
     * Phương thức khởi tạo View và liên kết dữ liệu cho Fragment
     *
     * @param inflater Đối tượng LayoutInflater để tạo Fragment View
     * @param container Container cha cho Fragment View
     * @param savedInstanceState Đối tượng chứa trạng thái trước đó (nếu có)
     * @return Đối tượng View của Fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // layoutId must be a real layout id here. The binding is not attached to the container,
        // because the fragment manager adds the root itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding?.root
    }
}
