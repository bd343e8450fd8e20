/*
 * Holds one FilterCallLog that setType, search and clear edit in place. Observers see these edits
 * only when call publishes that same instance as the value.
 */
package com.torteren.call.ui.calllog.model

import androidx.lifecycle.LiveData

class CallLogFilterLiveData : LiveData<FilterCallLog>() {
    private val filter by lazy {
        FilterCallLog()
    }
    
    fun setType(type: Int){
        filter.type = type
    }

    fun search(keyword: String){
        if (filter.searchKeyword != keyword) {
            filter.searchKeyword = keyword
        }
    }

    fun clear(){
        // Type 0 and an empty keyword make up the reset state.
        filter.type = 0
        filter.searchKeyword = ""
    }

    fun call(){
        this.value = filter
    }

}
