/*
 * Empty subclass that inherits all behaviour from FileProvider under its own class name.
 */
package cn.elrefen.taopiapp.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
