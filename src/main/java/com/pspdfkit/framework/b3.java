/*
 * Captures an annotation model's displayed values at construction: id, two strings, author, an
 * int, the type, a note text for note annotations and a formatted date. Author, action, state set,
 * the int, the note text and flag l can change later through setters. equals and hashCode cover
 * all of these alongside the fixed values, but not the model itself.
 */
package com.pspdfkit.framework;

import com.pspdfkit.annotations.AnnotationType;

import java.text.DateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import shared.AnnotationAction;
import shared.AnnotationModel;
import shared.NoteAnnotationModel;

public class b3 implements k3 {
   private final AnnotationModel a;
   private final int b;
   private final String c;
   private final String d;
   private final String e;
   private final AnnotationType j;
   private final boolean m;
   private String f;
   private AnnotationAction g;
   private Set<g3.a> h = EnumSet.noneOf(g3.a.class);
   private int i;
   private String k = null;
   private boolean l = false;

   public b3(AnnotationModel annotation, AnnotationAction action, boolean readOnly) {
      this.a = annotation;
      // A missing id reads as Integer.MIN_VALUE; property 10 defaults to 0.
      this.b = annotation.properties.getInteger(0, Integer.MIN_VALUE);
      this.c = annotation.properties.getString(4);
      this.d = annotation.properties.getString(6);
      this.f = annotation.getAuthor();
      this.i = annotation.properties.getInteger(10, 0);
      this.j = annotation.getType();
      if (annotation instanceof NoteAnnotationModel) {
         // Only note annotations get text, from property 4000 with "Note" when absent; other types
         // keep k null.
         String noteText = ((NoteAnnotationModel)annotation).properties.getString(4000);
         if (noteText == null) {
            noteText = "Note";
         }

         this.k = noteText;
      }

      Date date = annotation.properties.getDate(7);
      String formattedDate;
      if (date != null) {
         // DateFormat styles 2 and 3 are MEDIUM date and SHORT time in the default locale; no date
         // leaves e null.
         formattedDate = DateFormat.getDateTimeInstance(2, 3).format(date);
      } else {
         formattedDate = null;
      }

      this.e = formattedDate;
      this.g = action;
      this.m = readOnly;
   }

   @Override
   public boolean g() {
      // Always false for this type.
      return false;
   }

   @Override
   public String a() {
      return this.d;
   }

   @Override
   public Set<g3.a> b() {
      return this.h;
   }

   @Override
   public boolean c() {
      return this.l;
   }

   @Override
   public boolean d() {
      return this.m;
   }

   @Override
   public String e() {
      return this.e;
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof b3)) {
         return false;
      } else {
         b3 other = (b3)object;
         // Two snapshots of the same model stop being equal once a setter changes one of them,
         // while snapshots of different models are equal when all twelve values match.
         return this.b != other.b
               || this.i != other.i
               || this.l != other.l
               || this.m != other.m
               || !Objects.equals(this.c, other.c)
               || !Objects.equals(this.d, other.d)
               || !Objects.equals(this.e, other.e)
               || !Objects.equals(this.f, other.f)
               || !Objects.equals(this.g, other.g)
               || !Objects.equals(this.h, other.h)
               || this.j != other.j
               || !Objects.equals(this.k, other.k)
            ? false
            : true;
      }
   }

   @Override
   public AnnotationAction f() {
      return this.g;
   }

   @Override
   public int getId() {
      return this.b;
   }

   @Override
   public String h() {
      return this.f;
   }

   @Override
   public int hashCode() {
      return Objects.hash(
         this.b,
         this.c,
         this.d,
         this.e,
         this.f,
         this.g,
         this.h,
         this.i,
         this.j,
         this.k,
         this.l,
         this.m
      );
   }

   public AnnotationModel i() {
      return this.a;
   }

   public AnnotationType j() {
      return this.j;
   }

   public int k() {
      return this.i;
   }

   public String l() {
      return this.k;
   }

   public String m() {
      return this.c;
   }

   public void a(String author) {
      this.f = author;
   }

   public void b(String note) {
      this.k = note;
   }

   /**
    * Stores the given set itself, so later changes to it show through b(), equals and hashCode.
    */
   public void a(Set<g3.a> states) {
      this.h = states;
   }

   @Override
   public void a(boolean dirty) {
      // The flag returned by c().
      this.l = dirty;
   }

   public void a(AnnotationAction action) {
      this.g = action;
   }

   public void a(int value) {
      this.i = value;
   }
}
