/*
 * Builds five ordered lists of meal suggestion strings, one list per meal slot, and fills them
 * once in the constructor according to a goal string. The goal picks one of three fixed sets, and
 * any value other than "increase" or "decrease" falls to the default set. The lists are
 * package-visible fields, so other code in the package reads them directly after construction.
 */
package com.cyrivio.sportlandgym;

import java.util.ArrayList;

public class Meals {
    /**
     * Each list holds alternative text entries for one slot; the default branch's comments mark
     * the slots as breakfast, mid-morning, lunch, snack and night.
     */
    ArrayList<String> meal_one = new ArrayList<>();
     ArrayList<String> meal_two = new ArrayList<>();
     ArrayList<String> meal_three = new ArrayList<>();
     ArrayList<String> meal_four = new ArrayList<>();
     ArrayList<String> meal_five = new ArrayList<>();


    /**
     * Matching is exact and case-sensitive, so "Increase" gets the default set; a null goal throws
     * NullPointerException at the first equals call.
     */
    Meals(String goal){

        if(goal.equals("increase")) {
            clearLists();

            meal_one.add("كورن فليكس مع حليب خالي من الدسم");
            meal_one.add("توست اسمر + 5 شرائح مرتديلا + قطعة جبن بقر ابيض قليل الدسم + 2 بندورة");

            meal_two.add("لوز غير مملح");
            meal_two.add("ثلاث حبات تمر");


            meal_three.add("صدرين دجاج مشوي منزوع الجلد + بطاطا مشوية + سلطة خضار بدون زيت وزيتون او جزر");
            meal_three.add("علبتين تونة مع ماء + بطاطا مشوية + سلطة خضار بدون زيت وزيتون او جزر");

            meal_four.add("تونة مع ماء");
            meal_four.add("حبة تفاح اخضر مع لبن قليل الدسم");
            meal_four.add("فاصوليا مع كوب حليب خالي الدسم");

            meal_five.add("5 بياض بيض مضروبين بالخلاط مع القليل من الماء وملعقة من بودرة حليب خالي الدسم");
        }

        else if(goal.equals("decrease")){
            // This branch fills only the first three slots, so meal_four and meal_five stay empty
            // and callers see zero entries there.
            clearLists();

            meal_one.add("شريحة توست محمصة + كوب حليب منزوع الدسم + كوب من شاي بدون سكر");
            meal_two.add("2 صدر جاج مشوي + طبق خضروات طازجة + كوب صغير حليب منزوع الدسم");
            meal_two.add("وجبة الغدا- طبق سلطة خضراء مع 100 غرام صدر دجاج مشوي- كوب من الشاي أو القهوة بدون سكر إختياري- كوب صغير حليب منزوع الدسم");
            meal_two.add("طبق سلطة كبير مع 100 غرام تونا بدون زيت مع قطعة مخلل + 4 حبات طماطم + 4 حبات خيار + كوب من الشاي او القهوة بدون سكر (اختياري)");
            meal_two.add("حبة خوخ + كوب فراولة + حبة تفاح متوسطة الحجم + 80 غرام جبن منزوع الدسم (اي نوع)");


            meal_three.add("200 غرام لحم عجل مشوي + طبق سلطة");
            meal_three.add("200 غرام صدر دجاج مشوي + 100 غرام ارز بسمتي ملسوق + 100 غرام خضار مسلوقة + كوب من الشاي او القهوة بدون سكر (اختياري) + كوب عصير منزوع الدسم");
        }

        else {
            // Reached for every goal other than the two exact matches above; like the increase
            // branch it fills all five slots, e.g. meal_five gets five entries here against one
            // there.
            clearLists();

            //breakfast
            meal_one.add("رغيف بلدي +4 بيضة مسلوقة + خيار وخس + 150 غم جبنة قريش او  جبنة بيضة");
            meal_one.add("رغيف بلدي + 12 معلقة فول بالزيت الحار + 2 بيض + خيار وخس");
            meal_one.add("قطعتين توست اسمر + قطعتين بسطرمة  + 3 بيضة مسلوقة + خيار وخس");
            meal_one.add("6 ملاعق شوفان + زبدة فول سوداني + لبن خالي الدسم + كبشة فستق او بندق او لوز + موزة");

            //mid-morning
            meal_two.add("كورن فلكس او شوفان + لبن + فواكه");
            meal_two.add("كبشة مكسرات وفاكهة مع كاس لبن خالي الدسم");

            //lunch
            meal_three.add("صدر جاج مشوي + صحن رز صغير او معكرونة + صحن سلطة");
            meal_three.add("سمكتين مشويتين +صحن رز صغير + او معكرونة + صحن سلطة");
            meal_three.add("قطعتين لحم مشوي او مسلوق +صحن رز صغير او معكرونة   + صحن سلطة");


            //snack
            meal_four.add("شوكلاتة اسود 50 غم + موزة");
            meal_four.add("كبشة مكسرات مع فواكه + وكاس لبن خالي الدسم ");

            //night
            meal_five.add("نصف رغيف + بيضة مسلوقة + خيار وخس ");
            meal_five.add("كوب زبادي + تفاحة + موزة");
            meal_five.add("كوب زبادي + تفاحة + موزة");
            meal_five.add("تفاحتين + موزة");
            meal_five.add("2 توست اسمر + جبنة قريش + او جبنة بيضا قطعة");
        }
    }

    /**
     * Empties all five lists; each clear is independent, so their order has no effect.
     */
    void clearLists(){
        meal_five.clear();
        meal_four.clear();
        meal_three.clear();
        meal_two.clear();
        meal_one.clear();
    }

}
