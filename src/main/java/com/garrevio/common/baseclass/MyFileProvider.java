package com.garrevio.common.baseclass;

import androidx.core.content.FileProvider;

/**
 * @brief FileProvider兼容
 */
public class MyFileProvider extends FileProvider {
}
