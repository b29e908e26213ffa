package com.miverex.mulyaankan.Interface;

public interface ActionClickListner {
    void onClick(int position, String data1, String data2);
}
