package com.jalsatra.print.bean.ticket

// 菜品类型
enum class DishType {
    /**
     * Declaration order sets the ordinal values, so reordering changes ordinal().
     */
    SINGLE_MEAL, //单品，包括普通菜品，配菜，子品
    GROUP_MEAL, //组合
    SEAT_MEAL //订座
}
