package com.dallatro.easysetnew.utils.livedatabus

import androidx.lifecycle.MutableLiveData

/**
 * One typed event channel: post with setValue/postValue, receive with observe.
 */
class LiveDataWrapper<T> : MutableLiveData<T>()
