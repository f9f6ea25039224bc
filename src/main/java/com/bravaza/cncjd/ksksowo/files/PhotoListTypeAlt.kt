/*
 * Gson type token for List<Photo?>?, which gives deserialization the full generic type.
 */
package com.bravaza.cncjd.ksksowo.files

import com.dpplw.cbjdje.adkkew.Photo
import com.google.gson.reflect.TypeToken

class PhotoListTypeAlt : TypeToken<List<Photo?>?>()
