package cn.dorbevo.android.utils;

/**
 * Empty class; it holds no parsing logic yet.
 */
public class UpdateParseXmlService {
}
