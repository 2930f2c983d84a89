package com.garriro.shixiang.ui.repair;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garriro.shixiang.R;

/**
 * Shown when the backend answers 407 (service under maintenance); the only way on is to leave.
 */
public class RepairActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        findViewById(R.id.tv_repair_exit).setOnClickListener(v -> finish());
    }
}
