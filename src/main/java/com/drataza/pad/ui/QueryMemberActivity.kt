/*
 * Loads a list of users from the API into a RecyclerView and lets each row's reset button reset
 * that user's password. onCreate builds the view and attaches the adapter, then fetches the list
 * on the IO dispatcher and passes it to the adapter on the main thread. The companion's
 * onMemberClick routes a row tap to resetPassword, which sends the user id and shows a toast with
 * the outcome.
 */
package com.drataza.pad.ui

import app.di.ModuleDefinitions
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.databinding.ActivityQueryMemberBinding
import com.drataza.pad.databinding.ItemQueryMemberBinding
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.ApiService
import com.drataza.pad.network.resp.GetUserResp
import com.drataza.pad.util.AdapterFactory
import com.drataza.pad.util.launchInActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueryMemberActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Reset button of a member row.
         */
        fun onMemberClick(activity: QueryMemberActivity, item: GetUserResp, view: View) =
            activity.resetPassword(item.id)
    }

    /**
     * Runs inside launchInActivity on the IO dispatcher and sends the id under the key userId; the
     * response's success flag decides which toast appears.
     */
    private fun resetPassword(userId: String) {
        launchInActivity({ ModuleDefinitions(6)(it) }) {
            withContext(Dispatchers.IO) {
                val params = mapOf("userId" to userId)
                val resp = apiService.resetUserPassword(params)
                if (resp.success) {
                    ToastUtils.showShort("操作成功")
                } else {
                    // The server's msg is appended so the user can see why the reset failed.
                    ToastUtils.showShort("重置失败:${resp.msg}")
                }
            }
        }
    }

    /**
     * Created once when the activity is constructed, before onCreate, and shared by the list load
     * and every reset.
     */
    private val apiService: ApiService = ApiClient.getApiService()
    /**
     * Assigned in onCreate; using it before that throws.
     */
    private lateinit var binding: ActivityQueryMemberBinding
    /**
     * Each bind replaces the row's reset-button listener, so a tap always resets the password of
     * the user currently shown in that row, with no confirmation step.
     */
    private val mMemberAdapter = AdapterFactory.createListAdapter(
        ItemDiffCallback<GetUserResp>(),
        ItemQueryMemberBinding::inflate,
        ItemBindingFunction(2, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQueryMemberBinding.inflate(this.layoutInflater)

        // 设置 Toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(FinishActivityClickListener(this, 2))
        this.setContentView(binding.root)
        // 初始化 RecyclerView
        val recyclerView = binding.recyclerView
        recyclerView.adapter = mMemberAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        // 调用接口获取人员信息并更新RecyclerView
        launchInActivity({ ModuleDefinitions(5)(it) }) {
            withContext(Dispatchers.IO) {
                val response = apiService.getUserList()
                if (response.success) {
                    // The response arrives on the IO dispatcher, so this switches back to Main
                    // before handing the list to the adapter.
                    withContext(Dispatchers.Main) {
                        mMemberAdapter.submitList(response.data)
                    }
                } else {
                    // On failure the list is not updated and only the server's msg is shown.
                    ToastUtils.showShort("获取人员信息失败:${response.msg}")
                }
            }
        }

    }
}
