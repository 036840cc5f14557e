package com.example.dudao.video;

/**
 * The detail screen's video full screen, as FullVideoActivity.
 */
public class FullVideoXqActivity extends FullVideoActivity {
}
