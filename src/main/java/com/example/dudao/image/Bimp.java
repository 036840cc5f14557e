package com.example.dudao.image;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for an upload: their file paths, in the order picked.
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
}
