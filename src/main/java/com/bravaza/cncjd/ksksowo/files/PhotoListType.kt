/*
 * Gson type token that keeps the generic type List<Photo?>? available for deserializing.
 */
package com.bravaza.cncjd.ksksowo.files

import com.dpplw.cbjdje.adkkew.Photo
import com.google.gson.reflect.TypeToken

class PhotoListType : TypeToken<List<Photo?>?>()
