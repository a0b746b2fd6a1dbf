/*
 * Connects an ExtendedEditText to a Searcher and a SearchListener. The constructor registers this
 * object as the field's text watcher and as its editor-action, back-key and focus listener. Every
 * text change stores the raw text as query. It then either turns loading on and starts a search,
 * or turns loading off and clears the results. searchAgain and the search key reuse the same
 * calls, while reset empties both the field and query.
 */
package com.syvavel.weather.core.support

import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.syvavel.weather.core.state.Result
import com.syvavel.weather.core.ui.widget.ExtendedEditText
import com.syvavel.weather.library.text.emptyString
import com.syvavel.weather.util.SimpleTextWatcher

class SearchInputWatcher<out T>(
    private val searcher: Searcher<T>,
    private val inputView: ExtendedEditText,
    private val listener: SearchListener<T>,
) : SimpleTextWatcher(),
    View.OnFocusChangeListener,
    TextView.OnEditorActionListener {

    private var query = String.emptyString()

    init {

        inputView.apply {
            addTextChangedListener(this@SearchInputWatcher)
            setOnEditorActionListener(this@SearchInputWatcher)

            setOnBackKeyListener {
                // Blank means empty after trimming, so spaces alone also reset the search; true is
                // returned only when the reset ran.
                if (inputView.editableText.toString().trim().isEmpty()) {
                    reset()
                    return@setOnBackKeyListener true
                } else {
                    return@setOnBackKeyListener false
                }
            }

            onFocusChangeListener = this@SearchInputWatcher

        }

    }

    override fun afterTextChanged(s: Editable) {
        query = s.toString()

        // The text is not trimmed. Typing "Os" calls startSearch("Os"), a lone space also starts a
        // search, and deleting all text turns loading off and clears the results.
        if (query.isEmpty()) {
            searcher.setLoading(false)
            listener.onSearchCleared()
        } else {
            searcher.setLoading(true)
            searcher.startSearch(query, listener)
        }
    }

    fun searchAgain() {
        // After reset, or while the text is empty, nothing is sent again.
        if (query.isEmpty()) return

        searcher.setLoading(true)
        searcher.startSearch(query, listener)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false for other actions or for empty text leaves the key to the view's default
        // handling; the text is read from the view, and query is not updated.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false

        val input = v.text.toString()
        if (input.isEmpty()) return false

        searcher.setLoading(true)
        searcher.startSearch(input, listener)

        return true
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) inputView.hideKeyboard()
    }

    fun reset() {
        listener.onSearchCleared()
        inputView.clearInput()
        query = String.emptyString()
    }

    fun showLoading() {
        searcher.setLoading(true)
    }

    fun hideInput() {
        inputView.hideInput()
    }

    /**
     * 对用户输入进行搜索
     */
    interface Searcher<T> {

        /**
         * 通过用户输入启动查询
         *
         * [input] 输入
         */
        fun startSearch(input: String, listener: SearchListener<T>)

        /**
         * 设置搜索指示器
         *
         * [loading] 搜索指示器
         */
        fun setLoading(loading: Boolean)

    }

    /**
     * 搜索监听器
     */
    interface SearchListener<T> {

        /**
         * 启动搜索
         */
        fun onSearchStarted()

        /**
         * 当搜索输入框被键入无内容时,执行一些操作,例如将已经显示的
         * 数据清空
         */
        fun onSearchCleared()

        /**
         * 将查询结果暴露给UI
         *
         * [matches] 匹配的项
         */
        fun onResults(input: String, matches: List<T>)

        /**
         * 用户选择了某一个建议
         *
         * [result] 用户选择的建议
         */
        fun onSuggestionPicked(result: Result)

    }

}
