package com.garriro.shixiang.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * View model of the login screens.
 */
public class LoginViewModel extends ViewModel {
}
